package com.drarevan.battery.memory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {

	@After
	public void dropSharedHelper() {
		DatabaseHelper.createInstance(RuntimeEnvironment.getApplication()).destory();
	}

	@Test
	public void ignoredPackagesAreStoredAndRemoved() {
		DatabaseHelper helper = DatabaseHelper.createInstance(RuntimeEnvironment.getApplication());
		helper.insertPackageToIgnoreList("com.example.mail");
		helper.insertPackageToIgnoreList("com.example.maps");
		helper.removePackageNameFromIgnoreList("com.example.mail");
		helper.destory();
		// a new helper reads the table, not the old one's cache
		DatabaseHelper reopened = DatabaseHelper.createInstance(RuntimeEnvironment.getApplication());
		assertEquals(java.util.Arrays.asList("com.example.maps"), reopened.getAllIgnorePackageName());
	}
}
