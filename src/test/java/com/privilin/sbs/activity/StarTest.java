/*
 * Robolectric tests for the star list tab, StarFragment, and the star page,
 * DetailInfoStarActivity. The tab loads /starlist into a grid whose tapped item opens the star
 * page with a StarBasicInfo in the starInfo extra. The star page reads that extra and fills its
 * three tabs from /starlist/starDetail, /plotrelated/pagerelate and /plotrelated/starrelate, all
 * answered before the activity is built. The STARS array is reused both as the star list and as
 * the related stars.
 */
package com.privilin.sbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.ApiServer;
import com.privilin.cbs.R;
import com.privilin.sbs.entity.ProgramInfo;
import com.privilin.sbs.entity.StarBasicInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StarTest {
	@Rule
	public ApiServer api = new ApiServer();

	/**
	 * Two stars; the second has no bg_pic.
	 */
	private static final String STARS = "[{\"star_id\":1,\"name\":\"李明远\",\"tx_pic\":\"http://img.example/s1.png\",\"bg_pic\":\"http://img.example/b1.png\"},"
			+ "{\"star_id\":2,\"name\":\"王晓雅\",\"tx_pic\":\"http://img.example/s2.png\"}]";

	private static Intent started(android.app.Activity activity, Class<?> cls) {
		// Removes and returns the next started intent after asserting its target class.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static View item(GridView grid, int position) {
		// Builds a fresh view from the adapter rather than reading an on-screen child, so rows can
		// be checked without a layout pass.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void starTabListsStarsAndOpensTheStarPage() {
		api.answer("/starlist", STARS);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StarFragment()).commit();
		// Runs the commit at once so the fragment's view and its request exist before settle() and
		// findViewById.
		activity.getSupportFragmentManager().executePendingTransactions();
		api.settle();
		GridView grid = (GridView) activity.findViewById(R.id.star_fragment_gridview);
		assertEquals(2, grid.getCount());
		// Position 1 is the second star in STARS; the grid has no header, so adapter positions
		// match the array.
		View first = item(grid, 1);
		assertEquals("王晓雅", ((TextView) first.findViewById(R.id.txt_star_name)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(R.id.img_star_list_item)).getDrawable());
		grid.performItemClick(first, 1, 1);
		// The star page must receive the tapped star, whose star_id is 2.
		StarBasicInfo star = (StarBasicInfo) started(activity, DetailInfoStarActivity.class).getSerializableExtra("starInfo");
		assertEquals(2, star.getStar_id());
	}

	@Test
	public void starPageShowsItsThreeTabsFromTheServer() {
		api.answer("/starlist/starDetail", "{\"star_id\":3,\"introduction\":\"简介文字\",\"resume\":\"履历文字\"}");
		api.answer("/plotrelated/pagerelate", "[{\"program_id\":1,\"drama_id\":1001,\"type\":1,\"name\":\"星河长明\",\"update\":\"更新至第26集\"}]");
		api.answer("/plotrelated/starrelate", STARS);
		// Only id and name are set; the page must send star_id 3 to the server.
		StarBasicInfo star = new StarBasicInfo();
		star.setStar_id(3);
		star.setName("张子涵");
		Intent intent = new Intent().putExtra("starInfo", star);
		DetailInfoStarActivity activity = Robolectric.buildActivity(DetailInfoStarActivity.class, intent).setup().get();
		api.settle();
		assertEquals("3", ApiServer.form(api.last("/plotrelated/pagerelate")).get("star_id"));
		// The name comes from the intent extra, since the starDetail answer has none.
		assertEquals("张子涵", activity.txtStarName.getText().toString());
		assertNotNull(activity.imgStarBig.getDrawable());
		assertNotNull(activity.imgStarSmall.getDrawable());
		View page = activity.findViewById(R.id.customed_layout_for_star_detail);
		// The first tab shows the resume text.
		assertEquals("履历文字", ((TextView) page.findViewById(R.id.txt_star_resume)).getText().toString());

		page.findViewById(R.id.txt_related_program).performClick();
		// current_page counts the tabs from 0, so the program tab is 1 and the star tab 2.
		assertEquals(1, activity.current_page);
		GridView programs = (GridView) page.findViewById(R.id.program_gridview);
		// As in the search grids, tapping the thumbnail opens DetailPlayActivity, here with drama
		// 1001.
		item(programs, 0).findViewById(R.id.film_thumb_iv).performClick();
		Intent program = started(activity, DetailPlayActivity.class);
		assertEquals(1001, ((ProgramInfo) program.getSerializableExtra("programInfo")).getDrama_id());

		page.findViewById(R.id.txt_related_star).performClick();
		assertEquals(2, activity.current_page);
		GridView stars = (GridView) page.findViewById(R.id.star_gridview);
		stars.performItemClick(item(stars, 0), 0, 0);
		StarBasicInfo related = (StarBasicInfo) started(activity, DetailInfoStarActivity.class).getSerializableExtra("starInfo");
		assertEquals("李明远", related.getName());

		api.tap(activity.findViewById(R.id.buttonBack));
		assertTrue(activity.isFinishing());
	}
}
