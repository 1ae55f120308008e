/*
 * Gathers running app processes from ActivityManager and reads each one's oom_adj value from
 * /proc. getRunningAppProcessInfo sorts user-visible apps into six display groups, each with
 * advice, name and help strings. getRunningAppProcessInfoForAutokill builds a flat list instead.
 * getNotRemoveProcess fills mNotRemoveProcess, which getRunningAppProcessInfo consults, so calling
 * it first changes which entries end up unselected. cleanMemory is a running total that
 * changeCleanMemory grows and reports to one listener.
 */
package com.drarevan.battery.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.drarevan.battery.R;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

class MemoryInfoManager {
    private Context mContext;
    public String mForegroundName = "Foreground";
    public String mVisibleName = "Visible";
    public String mSecondaryServiceName = "Secondary service";
    public String mHiddenName = "Hidden";
    public String mContentProviderName = "Content provider";
    public String mEmptyName = "Empty";

    /**
     * Single listener. setListener replaces any previous one.
     */
    private onCleanMemoryDataChangedListener mListener;
    /**
     * Process names whose oom_adj was above 8 when getNotRemoveProcess last ran.
     */
    private ArrayList<String> mNotRemoveProcess;

    private ActivityManager mActivityManager;
    private ActivityManager.MemoryInfo mMemoryInfo;
    /**
     * Running total from changeCleanMemory. Each getRunningAppProcessInfo call resets it to 0.
     */
    private long cleanMemory = 0;

    public MemoryInfoManager(Context c) {
        mContext = c;
        mActivityManager = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        mMemoryInfo = new ActivityManager.MemoryInfo();
        mNotRemoveProcess = new ArrayList<String>();
    }

    public ActivityManager.MemoryInfo getMemoryInfo() {
        // The same MemoryInfo object is refilled and returned each time, so an earlier result held
        // by a caller changes too.
        mActivityManager.getMemoryInfo(mMemoryInfo);
        return mMemoryInfo;
    }

    public List<ProcessPageInfo> getRunningAppProcessInfo() {
        ArrayList<ProcessPageInfo> mAllProcessInfos = new ArrayList<ProcessPageInfo>();
        ProcessPageInfo forground = new ProcessPageInfo();
        ProcessPageInfo visible = new ProcessPageInfo();
        ProcessPageInfo secondaryService = new ProcessPageInfo();
        ProcessPageInfo hidden = new ProcessPageInfo();
        ProcessPageInfo empty = new ProcessPageInfo();
        ProcessPageInfo contentProvider = new ProcessPageInfo();

        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
                .getRunningAppProcesses();
        DatabaseHelper helper = DatabaseHelper.createInstance(mContext);
        List<String> packageNames = helper.getAllIgnorePackageName();

        int tempIndex = 0;
        // PIDs are collected in list order, so memInfos[i] lines up with the i-th entry of
        // appProcessList.
        int pidArray[] = new int[appProcessList.size()];
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
            pidArray[tempIndex] = appProcessInfo.pid;
            tempIndex++;
        }

        android.os.Debug.MemoryInfo[] memInfos = mActivityManager
                .getProcessMemoryInfo(pidArray);
        tempIndex = 0;
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
            int pid = appProcessInfo.pid;
            String processName = appProcessInfo.processName;
            // getTotalPss reports kilobytes, and multiplying by 1024 gives bytes. For example,
            // 2048 KB becomes 2,097,152.
            int memSize = memInfos[tempIndex].getTotalPss() * 1024;
            tempIndex++;
            // An unreadable oom_adj yields 0, which puts the process in the foreground group.
            int oom = getOOMPriority(pid);
            ProcessInfo processInfo = new ProcessInfo();
            processInfo.setPid(pid);
            processInfo.setMemSize(memSize);
            processInfo.setPocessName(processName);

            try {
                // A process name such as "pkg:remote" is cut at ":", so the lookup uses "pkg". If
                // the lookup fails, the exception is swallowed and the process is left out of
                // every group.
                ApplicationInfo info = mContext.getPackageManager()
                        .getApplicationInfo(processName.split(":")[0], 0);

                // Only updated system apps and non-system apps with oom_adj above 0 are
                // preselected.
                if (((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                        || ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                    if (oom > 0) {
                        processInfo.setSelected(true);
                    }
                }
                processInfo.setIcon(info.loadIcon(mContext.getPackageManager()));
                processInfo.setName(info.loadLabel(mContext.getPackageManager())
                        .toString());
                processInfo.setPackageName(info.packageName);
                // Packages on the ignore list, and any package whose name contains this app's
                // package prefix, are not shown.
                if (!packageNames.contains(processInfo.getPackageName())
                        && !processInfo.getPackageName().contains("com.drarevan.battery")) {
                    // The groups are: 0 or less is foreground, 1 is visible, 2 is secondary
                    // service, 3 to 7 is hidden, 8 to 10 is content provider, and 11 or more is
                    // empty. The first three groups are forced unselected, while the others keep
                    // the preselection. For example, a user app at oom_adj 6 goes to hidden and
                    // stays selected.
                    if (oom < 1) {
                        processInfo.setSelected(false);
                        forground.addProcessInfoToList(processInfo);
                    } else if (oom < 2) {
                        processInfo.setSelected(false);
                        visible.addProcessInfoToList(processInfo);
                    } else if (oom < 3) {
                        processInfo.setSelected(false);
                        secondaryService.addProcessInfoToList(processInfo);
                    } else if (oom < 8) {
                        hidden.addProcessInfoToList(processInfo);
                    } else if (oom < 11) {
                        contentProvider.addProcessInfoToList(processInfo);
                    } else {
                        empty.addProcessInfoToList(processInfo);
                    }
                }
                // The group already holds this same object, so unselecting it here still affects
                // what is displayed.
                if (mNotRemoveProcess.contains(appProcessInfo.processName)) {
                    processInfo.setSelected(false);
                }
            } catch (Exception e) {

            }
        }

        // The three most active groups are advised to be kept, and the three least active to be
        // cleaned.
        forground.setAdvice(R.string.memory_advice_keep);
        visible.setAdvice(R.string.memory_advice_keep);
        secondaryService.setAdvice(R.string.memory_advice_keep);
        hidden.setAdvice(R.string.memory_advice_clean);
        contentProvider.setAdvice(R.string.memory_advice_clean);
        empty.setAdvice(R.string.memory_advice_clean);

        hidden.setName(R.string.hidden);
        empty.setName(R.string.empty);
        visible.setName(R.string.visible);
        secondaryService.setName(R.string.secondary_service);
        forground.setName(R.string.forground);
        contentProvider.setName(R.string.content_provider);

        hidden.setHelp(R.string.hidden_help);
        empty.setHelp(R.string.empty_help);
        visible.setHelp(R.string.visible_help);
        secondaryService.setHelp(R.string.secondary_service_help);
        forground.setHelp(R.string.forground_help);
        contentProvider.setHelp(R.string.content_provider_help);

        mAllProcessInfos.clear();

        // The list runs from empty to foreground, least active first.
        mAllProcessInfos.add(empty);
        mAllProcessInfos.add(contentProvider);
        mAllProcessInfos.add(hidden);
        mAllProcessInfos.add(secondaryService);
        mAllProcessInfos.add(visible);
        mAllProcessInfos.add(forground);

        cleanMemory = 0;
        // The database helper is released once the ignore list has been read.
        helper.destory();
        return mAllProcessInfos;
    }

    /**
     * Replaces mNotRemoveProcess with the names of processes whose oom_adj is 9 or more.
     */
    public void getNotRemoveProcess(long requestClearMemory) {
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
                .getRunningAppProcesses();

        mNotRemoveProcess.clear();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            int pid = appProcess.pid;

            int oom = getOOMPriority(pid);

            if (oom > 8) {
                mNotRemoveProcess.add(appProcess.processName);
            }
        }
    }

    public ArrayList<ProcessInfo> getRunningAppProcessInfoForAutokill(Context c) {
        ArrayList<ProcessInfo> ProcessInfo = new ArrayList<ProcessInfo>();

        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
                .getRunningAppProcesses();
        DatabaseHelper helper = DatabaseHelper.createInstance(c);
        List<String> packageNames = helper.getAllIgnorePackageName();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            int pid = appProcess.pid;
            String processName = appProcess.processName;

            int oom = getOOMPriority(pid);

            ProcessInfo processInfo = new ProcessInfo();
            processInfo.setPid(pid);
            processInfo.setPocessName(processName);

            try {
                ApplicationInfo info = c.getPackageManager().getApplicationInfo(
                        processName.split(":")[0], 0);
                if (((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)
                        || ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0)) {
                    // A user app with oom_adj from 1 to 9 is added here.
                    if (oom > 0 && oom < 10) {
                        ProcessInfo.add(processInfo);
                    }
                }
            } catch (Exception e) {

            }

            if (!packageNames.contains(processInfo.getPackageName())
                    && !processInfo.getPackageName().contains("com.drarevan.battery")) {
                // After that check, processes with oom_adj 3 or more are added unless their
                // package is ignored or belongs to this app. Those below 3 are skipped.
                if (oom < 3) {
                    // foreground, visible and secondary-service processes are kept
                } else if (oom < 8) {
                    ProcessInfo.add(processInfo);
                } else if (oom < 11) {
                    ProcessInfo.add(processInfo);
                } else {
                    ProcessInfo.add(processInfo);
                }
            }
        }
        return ProcessInfo;
    }

    /**
     * Adds the delta and reports the new total. For example, starting from 0, adding 1024 and then
     * 2048 reports 1024 and then 3072.
     */
    public void changeCleanMemory(int memorydata) {
        this.cleanMemory += memorydata;
        if (this.mListener != null) {
            this.mListener.onChanged(cleanMemory);
        }
    }

    public long getCleanMemory() {
        return cleanMemory;
    }

    public void setListener(onCleanMemoryDataChangedListener l) {
        mListener = l;
    }

    /**
     * Returns the second space-separated field of /proc/<pid>/statm, which is the resident size in
     * pages. Any read or parse failure returns 0.
     */
    private int getMemoryUsage(int pid) {
        int ret = 0;
        try {
            DataInputStream memory = new DataInputStream(new FileInputStream(
                    "/proc/" + pid + "/statm"));
            ret = Integer.parseInt(memory.readLine().split(" ")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public interface onCleanMemoryDataChangedListener {
        public void onChanged(long memoryData);
    }

    /**
     * Parses the single integer in /proc/<pid>/oom_adj. A missing file or an unreadable or
     * unparsable value returns 0, and the stream is closed in finally whether or not reading
     * succeeded.
     */
    private int getOOMPriority(int pid) {
        int result = 0;
        DataInputStream OOMPriority = null;
        try {
            OOMPriority = new DataInputStream(
                    new FileInputStream("/proc/" + pid + "/oom_adj"));
            result = Integer.parseInt(OOMPriority.readLine());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (OOMPriority != null) {
                try {
                    OOMPriority.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
