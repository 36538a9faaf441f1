package com.bc.mingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.bc.mingjia.ui.MainActivity;
import com.bc.mingjia.ui.maintabs.HomeActivity;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void splashOpensMainWithTheServersLinesOnTheHomeTab() {
		MainActivity main = launch();
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		HomeActivity home = (HomeActivity) main.getLocalActivityManager().getActivity("home");
		ListView lines = (ListView) home.findViewById(R.id.homeListView);
		waitUntil(() -> lines.getAdapter().getCount() == 5);
		String shown = texts(main.getWindow().getDecorView());
		assertTrue(shown, shown.contains("签约专线") || shown.contains(((android.widget.TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.companyId)).getText()));
	}
}
