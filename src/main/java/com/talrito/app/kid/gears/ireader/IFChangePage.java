/*
 * Page-turn callback taking PAGE_UP (-1), PAGE_DOWN (1) or PAGE_BACK (2).
 */
package com.talrito.app.kid.gears.ireader;

public interface IFChangePage {
	int PAGE_UP=-1;
	int PAGE_DOWN=1;
	int PAGE_BACK=2;
	void changePage(int type);
}
