package com.norbera.common.DataSources;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norbera.common.ApplicationData;
import com.norbera.common.MediaTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaDataSourceTest
{
	private static ArrayList<String> Ids(MediaDataSource ds)
	{
		ArrayList<String> ids = new ArrayList<String>();
		for (int i = 0; i < ds.getChildrenCount(0); i++)
			ids.add(ds.getTableData(0, i).GetId());
		return ids;
	}

	@Test
	public void listsUrnTypesFiltersAndDefaults()
	{
		Context ctx = RuntimeEnvironment.getApplication();
		MediaTable table = (MediaTable)ApplicationData.GetTable(ctx, "media");

		// Types from the URN, ordered by name
		MediaDataSource ds = new MediaDataSource(ctx, "urn:norbera:all:media:type:pdf;html");
		assertEquals(Arrays.asList("m3", "m1", "m7"), Ids(ds));
		assertEquals("pdf", ds.getTableData(0, 1).GetType());

		// A filter URN overrides the selectors and moves the where-in list aside until cleanup
		table.SetWhereIn(new ArrayList<String>(Arrays.asList("m2", "m3")));
		ds = new MediaDataSource(ctx, "urn:norbera:all:media:filter:category=Robotics");
		assertEquals("Robotics", table.GetCurrentSelectorSet().GetSelectorValue("category"));
		assertEquals(Arrays.asList("m1", "m7"), Ids(ds)); // m5 (mp3) is not a default type
		ds.cleanup();
		ArrayList<String> whereIn = new ArrayList<String>();
		table.GetWhereIn(whereIn);
		assertEquals(Arrays.asList("m2", "m3"), whereIn);
		assertEquals("", table.GetCurrentSelectorSet().GetSelectorValue("category"));
		table.ClearWhereIn();

		// No URN: the default types, every media but the mp3
		ds = new MediaDataSource(ctx, null);
		assertEquals(Arrays.asList("m3", "m2", "m1", "m7", "m4", "m6"), Ids(ds));
	}
}
