/*
 * Acts as the click handler for one colour item on the widget config screen. invoke unchecks every
 * child of the colour container, checks its own item and passes its index to the screen's
 * presenter.
 */
package com.pelrafen.an3.screens.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewGroupKt;

import com.pelrafen.an3.views.ListItemWidgetColor;

import kotlin.jvm.functions.Function0;

import java.util.Iterator;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class ColorSelectAction extends Lambda implements Function0 {
   final WidgetConfigActivity activity;
   final ListItemWidgetColor color;
   final int index;

   ColorSelectAction(final WidgetConfigActivity activity, final ListItemWidgetColor color, final int index) {
      super(0);
      this.activity = activity;
      this.color = color;
      this.index = index;
   }

   @Override
   public Object invoke() {
      // Every child of color_container is cast to ListItemWidgetColor, so any other view type
      // there makes the cast throw.
      LinearLayout layColorsList = (LinearLayout)this.activity.findViewById(com.pelrafen.an3.R.id.color_container);
      Iterator<View> children = ViewGroupKt.getChildren(layColorsList).iterator();

      // uncheck every color item before checking the selected one
      while(children.hasNext()) {
         ListItemWidgetColor item = (ListItemWidgetColor)children.next();
         if (item != null) {
            item.setChecked(false);
         }
      }

      this.color.setChecked(true);
      // The presenter receives the item's position index, not the view itself.
      WidgetConfigActivity.getPresenterOf(this.activity).setColor(this.index);
      return Unit.INSTANCE;
   }
}
