/*
 * Keeps an ordered list of PageFragment pages behind a FragmentPagerAdapter. addPage appends a
 * page and notifies the pager, and getItem and getPage read by position. instantiateItem writes
 * back the fragment the FragmentManager actually uses at each position.
 */
package app.pager;

import app.util2.PageFragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PageAdapter extends FragmentPagerAdapter {
	private ArrayList<PageFragment> pages = new ArrayList<>();

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	/**
	 * Returns false instead of throwing on any failure, such as a position outside the list.
	 */
	public boolean isPageReady(int pageNumber) {
		boolean isReady ;
		try {
			isReady = pages.get(pageNumber).isReady() ;
		} catch ( Exception e ) {
			isReady = false ;
		}

		return isReady ;
	}
	//==============================================================================================
	public PageAdapter( FragmentManager fragmentManager ) {
		super(fragmentManager) ;
	}
	//==============================================================================================
	@Override
	public int getCount() {
		return pages.size() ;
	}
	//==============================================================================================
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PageFragment fragment = (PageFragment) super.instantiateItem(container, position) ;
		// super.instantiateItem can return a fragment the FragmentManager already holds rather
		// than the one from getItem. Storing it keeps the list pointing at the live instance.
		pages.set(position, fragment) ;
		return fragment ;
	}
	//==============================================================================================
	public void addPage(PageFragment page) {
		pages.add(getCount(), page) ;
		notifyDataSetChanged() ;
	}
	//==============================================================================================
	public PageFragment getPage(int position) {
		return pages.get(position) ;
	}
	//==============================================================================================
	public int getLastIndex() {
		// Gives -1 when there are no pages, and isLast(-1) is then true.
		return getCount() - 1 ;
	}
	//==============================================================================================
	public boolean isLast(int position) {
		return position == (getCount() - 1) ;
	}
	//==============================================================================================
}
