/*
 * Checks MainActivity's news channel list. Each item's style chooses its row layout, and row 0
 * holds the focus pager that turns by itself. Pull-down reloads and pull-up pages against the
 * stubbed backend, and tapping a row or a focus image starts an intent. The list's adapter is a
 * HeaderViewListAdapter around the item adapter, so rows() unwraps it to count and build item rows
 * without header or footer. Loads answer asynchronously, so every drag or pull-up is followed by
 * waitFor on the adapter instance, its count or the recorded request paths.
 */
package com.fenlevel.lhbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlevel.lhbz.displayactivity.FangwenShibaiActivity;
import com.fenlevel.lhbz.news.TextmyDisplsy;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The news list, its refresh and paging, and opening an article. */
public class NewsListTest extends AppCase {

	/**
	 * Item rows only; ListView positions include the header, which is why clicks below use
	 * positions one higher than these indexes.
	 */
	private static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Row 0 as the list shows it: the focus pager. */
	private static View focusRow(ListView list) {
		// Looks among the children on screen, not the adapter, returning the first whose caption
		// view exists and is visible.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.liner_vp_text_1) != null
					&& row.findViewById(R.id.liner_vp_text_1).getVisibility() == View.VISIBLE) {
				return row;
			}
		}
		throw new AssertionError("no focus row shown");
	}

	@Test
	public void focusPagerThenStyleOneAndStyleTwoRows() throws Exception {
		MainActivity main = startApp();
		ListView list = Host.newsList(main);
		// Four item rows: the focus row, then items 11, 12 and 13.
		assertEquals(4, rows(list).getCount());
		View focus = focusRow(list);
		assertEquals("红叶节开幕", text(focus, R.id.new_tv_vp_1));
		ViewGroup dots = (ViewGroup) focus.findViewById(R.id.main_linearLayout_vp_1);
		// Two focus ads give two dots, and only the current one is enabled.
		assertEquals(2, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
		// Six seconds make the pager turn once, moving the caption and the enabled dot to the
		// second ad.
		Host.advance(6000);
		assertEquals(1, ((ViewPager) focus.findViewById(R.id.viewPager_1)).getCurrentItem());
		assertEquals("新机场通航", text(focus, R.id.new_tv_vp_1));
		assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());

		// Row 1 is a style 1 item with a thumb: the text-and-image layout shows and the four-image
		// block is hidden.
		View withThumb = rows(list).getView(1, null, list);
		assertEquals(View.VISIBLE, withThumb.findViewById(R.id.linner_rl_2).getVisibility());
		assertEquals(View.GONE, withThumb.findViewById(R.id.liner_4).getVisibility());
		assertEquals("新闻11", text(withThumb, R.id.img_item2_text1));
		assertEquals("摘要11", text(withThumb, R.id.img_item2_text2));
		assertEquals(View.VISIBLE, withThumb.findViewById(R.id.img_news).getVisibility());
		// Row 2 has no thumb, so its image is hidden.
		View noThumb = rows(list).getView(2, null, list);
		assertEquals(View.GONE, noThumb.findViewById(R.id.img_news).getVisibility());
		// Recycled for a row with a thumb, the view shows its image again.
		assertEquals(View.VISIBLE, rows(list).getView(1, noThumb, list).findViewById(R.id.img_news).getVisibility());
		// Row 3 is a style 2 item and shows the four-image block instead.
		View fourImages = rows(list).getView(3, null, list);
		assertEquals(View.VISIBLE, fourImages.findViewById(R.id.liner_4).getVisibility());
		assertEquals(View.GONE, fourImages.findViewById(R.id.linner_rl_2).getVisibility());
		assertEquals("新闻13", text(fourImages, R.id.new_tv_1));
	}

	@Test
	public void pullDownReloadsAndPullUpAppendsPagesUntilTheEnd() throws Exception {
		// Only the start=10 page answers with items 14 and 15; the next page, at start=20, ends
		// the list, as the 到底了 toast shows.
		backend.answers.put("/news/?city=1&node=1&start=10&count=10", news(true, item("14", 2, "", "0"),
				item("15", 1, "thumb", "1")));
		MainActivity main = startApp();
		final ListView list = Host.newsList(main);
		final ListAdapter before = rows(list);
		// Dragging down 400 px from near the bottom pulls out the header and starts a reload; the
		// wait watches for a new adapter instance.
		Host.drag(list, list.getHeight() - 20, list.getHeight() + 400);
		Host.waitFor("the reload", () -> rows(list) != before);
		// A reload repeats both the news request and the focus-ad request, so each has been asked
		// twice.
		assertEquals(2, backend.asked("/news/?city=1&node=1&start=0").size());
		assertEquals(2, backend.asked("/focusad/?city=1&node=1").size());

		Host.pullUp(list);
		Host.waitFor("the next page", () -> rows(list).getCount() == 6);
		// Row 5 is the last of the page appended at offset 10.
		assertEquals("新闻15", ((com.fenlevel.lhbz.netentity.General) rows(list).getItem(5)).getTitle());

		Host.pullUp(list);
		Host.waitFor("the end", () -> "到底了".equals(ShadowToast.getTextOfLatestToast()));
		// Joins the start=1… and start=2… request lists to check that both page requests were
		// made, at offsets 10 and 20 with count 10.
		assertEquals("[/news/?city=1&node=1&start=10&count=10, /news/?city=1&node=1&start=20&count=10]",
				backend.asked("/news/?city=1&node=1&start=1").toString()
						.replace("]", ", " + backend.asked("/news/?city=1&node=1&start=2").get(0) + "]"));
		// Reaching the end leaves the six rows as they were.
		assertEquals(6, rows(list).getCount());

		// A refresh starts paging over from the first page.
		list.setSelection(0);
		// Lets the list settle at the top before dragging.
		Host.advance(100);
		final ListAdapter paged = rows(list);
		Host.drag(list, list.getHeight() - 20, list.getHeight() + 400);
		Host.waitFor("the second reload", () -> rows(list) != paged);
		Host.pullUp(list);
		Host.waitFor("the first page again", () -> rows(list).getCount() == 6);
		// Two requests at offset 10 across both rounds show that paging after the second reload
		// asked for offset 10 again, not 30.
		assertEquals(2, backend.asked("/news/?city=1&node=1&start=10&").size());
	}

	@Test
	public void pullUpOnAChannelWhoseFirstLoadFailedLoadsWithoutACrash() throws Exception {
		// A null answer for channel 2's focus ads makes that channel's first load fail, so its
		// list never gets an adapter.
		backend.answers.put("/focusad/?city=1&node=2", null);
		backend.answers.put("/news/?city=1&node=2&start=10", news(true, item("21", 1, "thumb", "0")));
		MainActivity main = startApp();
		((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
		Host.advance(1000);
		ListView empty = null;
		for (ListView list : Host.channelLists(main)) {
			// Keeps the last list found without an adapter, which is the failed channel's.
			empty = list.getAdapter() == null ? list : empty;
		}
		// The list has no adapter, so it shows no footer: its text is read directly.
		final TextView footer = ReflectionHelpers.getField(empty, "footerHint");
		// Dragging 400 px upward from near the bottom asks for the next page on the list that has
		// no adapter.
		Host.drag(empty, empty.getHeight() - 20, -400);
		// Once the page has been asked for, the footer hint is back to its idle text.
		Host.waitFor("the next page", () -> backend.asked("/news/?city=1&node=2&start=10").size() == 1
				&& footer.getText().toString().equals("上拉加载更多"));
	}

	@Test
	public void aRowOrAFocusImageOpensItsArticleAndOfflineTheFailurePage() throws Exception {
		backend.answers.put("/news/?city=1&node=1&start=10&count=10", news(true, item("14", 1, "", "0")));
		MainActivity main = startApp();
		final ListView list = Host.newsList(main);
		// ListView position 2 is item row 1, item 11, since the header takes position 0.
		list.performItemClick(null, 2, 0);
		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(TextmyDisplsy.class.getName(), article.getComponent().getClassName());
		assertEquals("新闻11", article.getStringExtra("title"));
		assertEquals("http://news.example/11.html", article.getStringExtra("url"));
		assertEquals("http://mirror.example/t11.png", article.getStringExtra("Thumb"));
		assertEquals("摘要11", article.getStringExtra("Intro"));
		assertEquals("11", article.getStringExtra("id"));
		assertEquals("0", article.getStringExtra("iscomments"));

		// Style 2 rows and rows loaded later carry iscomments too.
		list.performItemClick(null, 4, 0);
		assertEquals("0", shadowOf(main).getNextStartedActivity().getStringExtra("iscomments"));
		// A short drag, then a long upward one, pulls up to load the next page.
		Host.drag(list, list.getHeight() - 20, 20);
		Host.advance(1000);
		Host.drag(list, list.getHeight() - 20, -400);
		// The count of five includes item 14 from the page at offset 10, tapped at position 5.
		Host.waitFor("the next page", () -> rows(list).getCount() == 5);
		list.performItemClick(null, 5, 0);
		assertEquals("0", shadowOf(main).getNextStartedActivity().getStringExtra("iscomments"));

		// Dragged back to the top, the focus row still shows its caption and dots.
		while (list.getFirstVisiblePosition() > 0) {
			Host.drag(list, 20, 100);
		}
		View focusRow = focusRow(list);
		assertEquals("红叶节开幕", text(focusRow, R.id.new_tv_vp_1));
		assertEquals(2, ((ViewGroup) focusRow.findViewById(R.id.main_linearLayout_vp_1)).getChildCount());
		ViewPager pager = (ViewPager) focusRow.findViewById(R.id.viewPager_1);
		// Tapping the first focus page opens the article of ad 31.
		pager.getChildAt(0).performClick();
		Intent focus = shadowOf(main).getNextStartedActivity();
		assertEquals(TextmyDisplsy.class.getName(), focus.getComponent().getClassName());
		assertEquals("31", focus.getStringExtra("id"));
		assertEquals("红叶节开幕", focus.getStringExtra("title"));

		// With the connectivity flag cleared, the same row opens the offline page instead of the
		// article.
		MyService.isConnected = false;
		list.performItemClick(null, 2, 0);
		assertEquals(FangwenShibaiActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
