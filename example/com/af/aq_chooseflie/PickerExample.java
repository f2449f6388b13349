package com.af.aq_chooseflie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.af.aq_chooseflie.activity.MainActivity;
import com.af.aq_chooseflie.uni.openMode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The uni-app page's part, under Robolectric as the Android device: it hands the page to openMode,
 * calls openMode(options, callback), opens the picker that the module started, and prints what it
 * shows once the scan is done. -Droot names the storage root, -Doptions the options file.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerExample {

    @Test
    public void run() throws Exception {
        useStorage(new File(System.getProperty("root", ".")));
        String options = new String(Files.readAllBytes(Paths.get(System.getProperty("options", "example/options.json"))),
                StandardCharsets.UTF_8);
        MainActivity picker = open(JSON.parseObject(options), data -> System.out.println("callback: " + JSON.toJSONString(data)));
        waitForScan();

        TabLayout tabs = picker.findViewById(R.id.tl_tab);
        System.out.println("tab: " + tabs.getTabAt(0).getText());
        print(rows(list(picker, R.id.vp_page, 0)));
        System.out.println("tab: " + tabs.getTabAt(1).getText());
        ViewPager sortPages = picker.findViewById(R.id.vp_sort_page);
        for (int i = 0; i < sortPages.getAdapter().getCount(); i++) {
            System.out.println("  tab: " + sortPages.getAdapter().getPageTitle(i));
            print(rows(list(picker, R.id.vp_sort_page, i)));
        }
        System.out.println(label(picker, R.id.tv_connt));
        System.out.println(label(picker, R.id.tv_size));
    }

    /** The device's storage root, with all-files access granted as a user does in the system settings. */
    static void useStorage(File root) {
        ShadowEnvironment.setExternalStorageDirectory(root.getAbsoluteFile().toPath());
        ShadowEnvironment.addExternalDir("emulated/0");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** What the page does: openMode on this page, then the activity that the module started. */
    static MainActivity open(JSONObject options, UniJSCallback callback) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        openMode module = new openMode();
        module.mWXSDKInstance = new UniModule.Instance(page);
        module.openMode(options, callback);
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Waits, ten seconds at most, until no thread scans the folders, then runs what they posted. */
    static void waitForScan() throws InterruptedException {
        List<String> scans = Arrays.asList("scanDirNoRecursion", "initDirData", "getFileInfo");
        for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().anyMatch(stack ->
                Arrays.stream(stack).anyMatch(frame -> scans.contains(frame.getMethodName()))); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list on page index of the ViewPager pagerId. */
    static RecyclerView list(Activity picker, int pagerId, int index) {
        ViewPager pager = picker.findViewById(pagerId);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView().findViewById(R.id.rv_list);
    }

    /** Row index of the list, bound by its adapter as the list shows it. */
    static View row(RecyclerView list, int index) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, index);
        return row.itemView;
    }

    /** Each row as it shows: name, time and size, and "[x]" when it is ticked. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(label(row, R.id.tv_name) + " | " + label(row, R.id.tv_time) + " | " + label(row, R.id.tv_size)
                    + (((CheckBox) row.findViewById(R.id.cb_box)).isChecked() ? " [x]" : ""));
        }
        return rows;
    }

    /** The text of a label; the picker's own tv_size stands beside tv_connt, as rows have one too. */
    static String label(Activity picker, int id) {
        return label((View) picker.findViewById(R.id.tv_connt).getParent(), id);
    }

    static String label(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void print(List<String> rows) {
        rows.forEach(row -> System.out.println("    " + row));
    }
}
