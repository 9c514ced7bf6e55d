/*
 * Holds paging counters and a list of page listeners; the constructor starts with no page array
 * and zero count and position, and the four getters return total, position, count and start.
 */
package paging;

import java.util.ArrayList;
import java.util.List;

public class PageState {
   PageListener listener;
   int[] pages;
   /**
    * Final, so the list created empty in the constructor stays the same object for the whole life
    * of the state.
    */
   final List<PageListener> items;
   boolean loading;
   int total;
   int count;
   int position;
   int limit;
   int index;
   int size;
   int start;

   public PageState() {
      this.pages = null;
      this.count = 0;
      this.position = 0;
      this.items = new ArrayList();
   }

   public int getTotal() {
      return this.total;
   }

   public int getPosition() {
      return this.position;
   }

   public int getCount() {
      return this.count;
   }

   public int getStart() {
      return this.start;
   }
}
