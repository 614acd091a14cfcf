/*
 * Registers MKDataProvider under its authority in Robolectric and reaches it through the
 * application's ContentResolver, so each MKDataHelper call in a test goes through the provider's
 * URIs as it would in the app. The tests store hair templates, daily makeups and detect images,
 * read them back with the DBAdapter parse methods, and check how the provider answers a URI it
 * does not know, alone and inside a batch.
 */
package com.velbevik.show.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.velbevik.show.database.data.DetectImageInfo;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.MakeUpInfo;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** MKDataProvider's tables through MKDataHelper, as the screens and downloaders use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MKDataProviderTest {
	private ContentResolver cr;

	@Before
	public void setUp() {
		// The provider has to be registered before the resolver is fetched, or the helpers' URIs
		// would have no provider to reach.
		Robolectric.setupContentProvider(MKDataProvider.class, MKDataProvider.AUTHORITY);
		cr = RuntimeEnvironment.getApplication().getContentResolver();
	}

	@Test
	public void hairTemplateSaveIsUpsertAndUsedOnesAreRecent() {
		HairTemplateInfo a = hair(1, false);
		MKDataHelper.saveHairTemplate(cr, a);
		a.setLocalDir("/hair/1b");
		// Saving id 1 a second time with a new local dir replaces the row rather than adding one,
		// as the lookup below shows.
		MKDataHelper.saveHairTemplate(cr, a);
		MKDataHelper.saveHairTemplate(cr, hair(2, true));

		assertEquals("/hair/1b", MKDataHelper.getHairTemplateLocalDir(cr, 1));
		// Both templates are in category 3, but only one row comes back: template 2 is a
		// promotion, and the category query leaves it out.
		assertEquals(1, count(MKDataHelper.queryHairTemplatesByCategory(cr, 3)));
		// No template is marked used yet, so the recently used query is empty until
		// updateHairTemplateUsed runs.
		assertEquals(0, count(MKDataHelper.queryRecentlyUsedHairTemplates(cr)));
		assertTrue(MKDataHelper.updateHairTemplateUsed(cr, 1, true));
		Cursor c = MKDataHelper.queryRecentlyUsedHairTemplates(cr);
		assertTrue(c.moveToFirst());
		HairTemplateInfo used = HairTemplateDBAdapter.parseHairTemplateInfo(c);
		c.close();
		assertEquals(1, used.getId());
		assertTrue(used.isUsed());
		assertTrue(MKDataHelper.deleteHairTemplate(cr, 1));
		assertFalse(MKDataHelper.hasHairTemplate(cr, 1));
	}

	@Test
	public void dailyMakeupAndDetectImageRoundTrip() {
		MakeUpInfo m = new MakeUpInfo();
		m.setMid("m9");
		m.setName("Rose");
		m.setMakeupurl("http://h/m9.zip");
		AuthorInfo author = new AuthorInfo();
		author.setNickname("ann");
		author.setLevel("3");
		m.setAuthor(author);
		// The author's nickname and level are stored with the makeup and come back through the
		// parsed row.
		MKDataHelper.saveDailyMakeup(cr, m);
		Cursor c = MKDataHelper.queryDailyMakeupByMid(cr, "m9");
		assertTrue(c.moveToFirst());
		MakeUpInfo back = DailyMakeupDBAdapter.parseMakeUpInfo(c);
		c.close();
		assertEquals("http://h/m9.zip", back.getMakeupurl());
		assertEquals("ann", back.getAuthor().getNickname());
		assertEquals("3", back.getAuthor().getLevel());
		MKDataHelper.deleteAllDailyMakeups(cr);
		assertFalse(MKDataHelper.hasDailyMakeup(cr, "m9"));

		DetectImageInfo d = new DetectImageInfo();
		d.setLocalPath("/sdcard/a.jpg");
		// The points are an int array that must come back in the same order.
		d.setDetectPoints(new int[] { 3, 7, 12 });
		MKDataHelper.saveDetectImage(cr, d);
		c = MKDataHelper.queryDetectImageByPath(cr, "/sdcard/a.jpg");
		assertTrue(c.moveToFirst());
		assertArrayEquals(new int[] { 3, 7, 12 }, DetectImageDBAdapter.parseDetectImageInfo(c).getDetectPoints());
		c.close();
	}

	@Test
	public void unknownUriFailsAndFailedBatchRollsBack() throws Exception {
		Uri unknown = Uri.parse("content://" + MKDataProvider.AUTHORITY + "/nosuch");
		// A path under the authority that the provider does not know gives null from query and -1
		// from delete.
		assertNull(cr.query(unknown, null, null, null, null));
		assertEquals(-1, cr.delete(unknown, null, null));

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(HairTemplateDBAdapter.CONTENT_URI).withValue("id", 5).build());
		ops.add(ContentProviderOperation.newInsert(unknown).withValue("id", 6).build());
		// The valid insert of id 5 comes first and the unknown URI second; applyBatch answers null
		// and id 5 is absent afterwards, so the whole batch is rolled back.
		assertNull(cr.applyBatch(MKDataProvider.AUTHORITY, ops));
		assertFalse(MKDataHelper.hasHairTemplate(cr, 5));

		// The same holds when the failing operation is an update instead of an insert.
		ops.set(1, ContentProviderOperation.newUpdate(unknown).withValue("id", 6).build());
		assertNull(cr.applyBatch(MKDataProvider.AUTHORITY, ops));
		assertFalse(MKDataHelper.hasHairTemplate(cr, 5));
	}

	private static HairTemplateInfo hair(int id, boolean promotion) {
		HairTemplateInfo h = new HairTemplateInfo();
		h.setId(id);
		h.setCategory(3);
		h.setLocalDir("/hair/" + id);
		h.setPromotion(promotion);
		return h;
	}

	/**
	 * Reads the row count and closes the cursor, so the asserts can take a query result inline.
	 */
	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}
}
