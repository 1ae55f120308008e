package com.drarevan.battery.host;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import com.drarevan.battery.settings.MemoryThresholdActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Host configuration for the memory screens: what a phone reports about its processes and kernel and the host lacks. */
public final class MemoryHost {
	private static final List<Process> STARTED = new ArrayList<>();

	private MemoryHost() {
	}

	/**
	 * A running app process as a phone reports it: a real process of this machine, whose kernel gives it the oom_adj
	 * (0..15, through oom_score_adj) that the phone's system would, reported under the process name with its PSS.
	 */
	public static ActivityManager.RunningAppProcessInfo process(String name, int oomAdj, int pssKb) throws IOException {
		Process p = new ProcessBuilder("sleep", "600").start();
		STARTED.add(p);
		int pid = (int) p.pid();
		Files.write(Paths.get("/proc/" + pid + "/oom_score_adj"), String.valueOf(oomAdj == 15 ? 1000 : (oomAdj * 1000 + 16) / 17).getBytes());
		ProcessMemory.pss(pid, pssKb);
		return new ActivityManager.RunningAppProcessInfo(name, pid, null);
	}

	/** The processes getRunningAppProcesses reports, in this order. */
	public static void running(ActivityManager.RunningAppProcessInfo... processes) {
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(processes));
	}

	/** Ends the processes started by process(). */
	public static void stopProcesses() {
		for (Process p : STARTED) {
			p.destroy();
		}
		STARTED.clear();
	}

	/** An installed package with its label; flags 0 for a user app, ApplicationInfo.FLAG_SYSTEM for a system app. */
	public static void install(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The phone's per-process memory report, which the host answers with null: the PSS set here per pid, 0 kB for others. */
	@Implements(ActivityManager.class)
	public static class ProcessMemory extends ShadowActivityManager {
		private static final Map<Integer, Integer> PSS_KB = new HashMap<>();

		public static void pss(int pid, int kB) {
			PSS_KB.put(pid, kB);
		}

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				infos[i].otherPss = PSS_KB.getOrDefault(pids[i], 0);
			}
			return infos;
		}

		@Resetter
		public static void clear() {
			ShadowActivityManager.reset();
			PSS_KB.clear();
		}
	}

	/**
	 * An older phone's kernel, whose lowmemorykiller thresholds /system/bin/cat prints (pages of 4 kB); the host has
	 * neither. Used with @Config(instrumentedPackages = MemoryThresholdActivity's name).
	 */
	@Implements(MemoryThresholdActivity.class)
	public static class Minfree extends ShadowActivity {
		public static String pages = "";

		@Implementation
		public static String getMinfree() {
			return pages;
		}
	}
}
