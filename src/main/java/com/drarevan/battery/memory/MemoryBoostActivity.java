/*
 * Memory page activity that runs inside a parent MainActivity. On creation it starts the parent's
 * ProcessTaskIgnore task and builds a MemoryInfoManager and a MemoryMainWindow that shares it. It
 * then starts MemoryService if ServiceCheck reports it is not running. Each resume refreshes the
 * page, and back presses are passed on to the parent.
 */
package com.drarevan.battery.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarevan.battery.MainActivity;
import com.drarevan.battery.utils.ServiceCheck;

public class MemoryBoostActivity extends Activity {

    private MemoryMainWindow mMemoryPage;
    private MemoryInfoManager mMemoryInfoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getParent()).new ProcessTaskIgnore(this).execute();
        mMemoryInfoManager = new MemoryInfoManager(this);
        mMemoryPage = new MemoryMainWindow(this, mMemoryInfoManager);
        setContentView(mMemoryPage);

        if (!ServiceCheck.isMemoryServiceRunning(MemoryBoostActivity.this)) {
            Intent memoryService = new Intent(MemoryBoostActivity.this, MemoryService.class);
            this.startService(memoryService);
        }

    }

    public MemoryInfoManager getMemoryInfoManager() {
        return mMemoryInfoManager;
    }

    @Override
    protected void onResume() {
        // Runs on the first resume after onCreate as well as on later returns, so the page always
        // re-reads when shown.
        mMemoryPage.refresh();
        super.onResume();
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back press is forwarded so the hosting parent activity handles it too.
		this.getParent().onBackPressed();
	}
}
