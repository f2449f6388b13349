/*
 * Runs the picker under Robolectric against a fresh temporary storage root: make lays out files
 * with chosen sizes and ages, open starts the picker through PickerExample with JSON options, and
 * every callback result is kept in callbacks. The tests cover the sort settings openMode keeps,
 * the permission path, directory and category listings, folder navigation, ticking up to the
 * limit, the ticked-list dialog and confirm. Several tests wait for background scans and then
 * check that no scan thread or refresh timer outlives them.
 */
package com.af.aq_chooseflie;

import static com.af.aq_chooseflie.PickerExample.label;
import static com.af.aq_chooseflie.PickerExample.list;
import static com.af.aq_chooseflie.PickerExample.open;
import static com.af.aq_chooseflie.PickerExample.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.af.aq_chooseflie.activity.MainActivity;
import com.af.aq_chooseflie.fragment.DirFragment;
import com.af.aq_chooseflie.model.FileType;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.FileUtils;
import com.af.aq_chooseflie.utils.SortComparator;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.common.UniModule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Robolectric supplies the Android framework, so activities, dialogs, toasts and the main looper
 * run inside the JVM and are advanced by hand with idle().
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Each test gets a new, empty folder as the storage root, so files made in one test never show
     * up in another.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File root;
    /**
     * Every result the picker hands to the page's callback, in order; the confirm test reads it.
     */
    private final List<Object> callbacks = new ArrayList<>();

    /**
     * Runs before each test, so each picker sees only that test's files.
     */
    @Before
    public void useStorage() {
        root = storage.getRoot();
        // Points external storage at the temporary folder and grants all-files access, so the
        // picker finds permission already held unless a test revokes it.
        PickerExample.useStorage(root);
        FileUtils.genPath = root.getPath(); // read once when the class loads: point it at this test's storage
    }

    /**
     * Creates path under root together with its parent folders: a negative size makes a directory,
     * otherwise a file of that many zero bytes. Its modified time is a fixed base plus minute
     * minutes, so a larger minute means a newer entry.
     */
    private File make(String path, int size, long minute) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        if (size < 0) {
            file.mkdir();
        } else {
            Files.write(file.toPath(), new byte[size]);
        }
        // 60,000 ms per minute, so minute 3 is the base plus 180,000 ms.
        file.setLastModified(1_700_000_000_000L + minute * 60_000);
        return file;
    }

    /**
     * fastjson accepts the unquoted keys and single-quoted strings used in these option texts;
     * each callback result is appended to callbacks.
     */
    private MainActivity open(String options) {
        return PickerExample.open(JSON.parseObject(options), callbacks::add);
    }

    /**
     * Names of all adapter rows, each bound one at a time, whether or not the list has laid them
     * out.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(label(row(list, i), R.id.tv_name));
        }
        return names;
    }

    /** The rows that the list has laid out, as they show. */
    private static List<String> shown(RecyclerView list) {
        // Drains the main looper first, so pending layout passes and posted refreshes have run.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // Only laid-out children count here, unlike names, so this is what the RecyclerView
        // actually drew.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(label(list.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    /** Threads started since before that outlive the scan: a scan thread, or the refresh timer waiting to tick. */
    private static long leftOver(Set<Thread> before) throws InterruptedException {
        // The pause gives finishing scan threads time to end before they are counted.
        Thread.sleep(600);
        // A thread counts when it is new since before and is either a Timer thread in a timed wait
        // or has a DirFragment frame on its stack; 0 means nothing from the scan is still running.
        return Thread.getAllStackTraces().entrySet().stream().filter(thread -> !before.contains(thread.getKey()))
                .filter(thread -> thread.getKey().getName().startsWith("Timer-") && thread.getKey().getState() == Thread.State.TIMED_WAITING
                        || Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().startsWith(DirFragment.class.getName())))
                .count();
    }

    /**
     * DOCS: a type 文档 for pdf and txt, a type 图片 for jpg, size 2, which the tests show acting as
     * the tick limit, and the toast text shown past that limit. The closing brace is left off so
     * each test can append more options.
     */
    private static final String DOCS = "{types:[{name:'文档',value:['pdf','txt']},{name:'图片',value:['jpg']}],size:2,toast:'够了'";

    @Test
    public void openModeStartsThePickerAndKeepsTheSortSettings() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        openMode module = new openMode();
        module.mWXSDKInstance = new UniModule.Instance(page);
        // Lowercase 'desc' is passed here; the next call passes 'DESC' and a different sortType.
        module.openMode(JSON.parseObject("{sortType:'size',sortEnum:'desc'}"), callbacks::add);
        assertEquals("size", openMode.sortType);
        // Lowercase 'desc' does not select DESC; only the exact 'DESC' in the next call does.
        assertEquals(SortComparator.SortEnum.ASC, openMode.mSortEnum);
        module.openMode(JSON.parseObject("{sortType:'name',sortEnum:'DESC'}"), callbacks::add);
        // sortType stays 'size' after a call that passes 'name'.
        assertEquals("size", openMode.sortType);
        assertEquals(SortComparator.SortEnum.DESC, openMode.mSortEnum);

        // openMode starts MainActivity for a result with request code 1666.
        IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1666, started.requestCode);
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
    }

    @Test
    public void storagePermissionLoadsTheListsOrAsksForIt() throws IOException {
        make("a.pdf", 1, 0);
        // With access granted by setup, the list loads and shows the one pdf.
        assertEquals(1, names(list(open(DOCS + "}"), R.id.vp_page, 0)).size());

        // Revoking all-files access makes the picker open with no fragments until a permission
        // answer arrives.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                "android:manage_external_storage", Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                AppOpsManager.MODE_ERRORED);
        MainActivity picker = open(DOCS + "}");
        assertEquals(0, picker.getSupportFragmentManager().getFragments().size());
        // Simulates a refused answer to request code 1; -1 is PERMISSION_DENIED.
        picker.onRequestPermissionsResult(1, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"}, new int[]{-1});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有权限!", shadowOf(refused).getTitle().toString());
        // The negative button of the refusal dialog closes the picker.
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());

        picker = open(DOCS + "}");
        picker.onRequestPermissionsResult(1, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"}, new int[]{-1});
        // The positive button opens the all-files access settings screen and also finishes the
        // picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(picker).getNextStartedActivity().getAction());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void directoryTabListsFoldersAndChosenTypesNewestFirst() throws IOException {
        // The five entries are dated minutes 1 to 5, so the directory tab's order can be checked.
        make("old.txt", 3, 1);
        make("folder", -1, 2);
        make("new.pdf", 5, 3);
        make(".hidden.pdf", 1, 4);
        make("song.mp3", 1, 5);
        RecyclerView list = list(open(DOCS + "}"), R.id.vp_page, 0);
        // Newest first: new.pdf (minute 3), folder (2), old.txt (1). .hidden.pdf is left out
        // despite its pdf suffix, and song.mp3 is left out because mp3 is in neither DOCS type.
        assertEquals(Arrays.asList("new.pdf", "folder", "old.txt"), names(list));
        View file = row(list, 0);
        // The row shows the time that FileUtils formats from the file.
        assertEquals(FileUtils.getFileLastModifiedTime(new File(root, "new.pdf")), label(file, R.id.tv_time));
        assertEquals(View.VISIBLE, file.findViewById(R.id.cb_box).getVisibility());
        // The folder row has no visible checkbox; only file rows can be ticked.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.cb_box).getVisibility());
    }

    @Test
    public void pathsAreListedThemselvesOrByTheirFiles() throws Exception {
        make("a/c.txt", 1, 3);
        make("a/sub/d.txt", 1, 4);
        // paths names folder a and file b.pdf; make returns the File, whose toString is its path.
        String paths = ",paths:['" + make("a", -1, 1) + "','" + make("b.pdf", 1, 2) + "']";
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainActivity picker = open(DOCS + paths + ",isDown:true,sortType:'time',sortEnum:'ASC'}");
        PickerExample.waitForScan();
        // With isDown:true the directory tab lists the given paths themselves, b.pdf before a.
        assertEquals(Arrays.asList("b.pdf", "a"), names(list(picker, R.id.vp_page, 0)));
        // The category tab gets the txt files found under a, including the one in sub, in
        // ascending time: c.txt (minute 3), then d.txt (4).
        assertEquals(Arrays.asList("c.txt", "d.txt"), names(list(picker, R.id.vp_sort_page, 0)));
        // No scan thread or refresh timer outlives the scan.
        assertEquals(0, leftOver(before));
        // With isDown:false the same paths show only c.txt in both tabs; neither a/sub/d.txt nor
        // b.pdf appears.
        picker = open(DOCS + paths + ",isDown:false}");
        PickerExample.waitForScan();
        assertEquals(Arrays.asList("c.txt"), names(list(picker, R.id.vp_page, 0)));
        assertEquals(Arrays.asList("c.txt"), names(list(picker, R.id.vp_sort_page, 0)));
    }

    @Test
    public void foldersOpenOnTapAndBackGoesUpThenCloses() throws IOException {
        make("folder/inner.txt", 1, 1);
        MainActivity picker = open(DOCS + "}");
        RecyclerView list = list(picker, R.id.vp_page, 0);
        // Tapping the folder row opens that folder in the same list.
        row(list, 0).findViewById(R.id.file_item).performClick();
        assertEquals(Arrays.asList("inner.txt"), names(list));
        // The route label beside the list shows the current place and ends with the opened folder.
        String route = label((View) list.getParent(), R.id.sv_route);
        assertTrue(route, route.startsWith("Android") && route.endsWith("/folder"));
        // The first back returns to the parent listing and keeps the picker open; a second back
        // from the root finishes it.
        picker.onBackPressed();
        assertEquals(Arrays.asList("folder"), names(list));
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void categoryTabGroupsTheFilesUnderTheFoldersInSortOrder() throws Exception {
        // Sizes of 30, 10 and 20 bytes order the documents; pic.jpg belongs to the second type and
        // song.mp3 to neither.
        make("x/y/big.pdf", 30, 1);
        make("small.txt", 10, 2);
        make("x/mid.txt", 20, 3);
        make("x/pic.jpg", 1, 4);
        make("x/song.mp3", 1, 5);
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        MainActivity picker = open(DOCS + ",sortType:'size',sortEnum:'ASC'}");
        PickerExample.waitForScan();
        RecyclerView docs = list(picker, R.id.vp_sort_page, 0);
        // Ascending size, gathered from root, x and x/y: small.txt 10, mid.txt 20, big.pdf 30.
        assertEquals(Arrays.asList("small.txt", "mid.txt", "big.pdf"), names(docs));
        assertEquals(Arrays.asList("pic.jpg"), names(list(picker, R.id.vp_sort_page, 1)));
        assertEquals(0, leftOver(before));

        // a file that the scan finds while the rows show is drawn where the sort puts it
        FileType type = ((DirFragment) ((FragmentPagerAdapter) ((ViewPager) picker.findViewById(R.id.vp_page)).getAdapter())
                .getItem(1)).mFileTypes.get(0);
        // One byte, smaller than every listed file, so ascending size must put it first.
        Mulu tiny = new Mulu();
        tiny.setName("tiny.txt");
        tiny.setType("txt");
        tiny.setDirectory(false);
        tiny.setChecked(false);
        tiny.setSizeHolp(1L);
        // Lays out the rows first, so the new entry arrives while they are showing.
        shown(docs);
        type.setDataList(tiny);
        type.getSortFragment().refreshData();
        // The first laid-out row is tiny.txt, not only the first adapter entry.
        assertEquals("tiny.txt", shown(docs).get(0));

        // folders scanned by several threads at once lose no file
        for (int i = 0; i < 45; i++) {
            for (int j = 0; j < 20; j++) {
                make("many/" + i + "/" + j + ".txt", 1, j);
            }
        }
        // A recursive scan of the many folder must list all 900 files on the documents page.
        picker = open(DOCS + ",paths:['" + new File(root, "many") + "'],isDown:true}");
        PickerExample.waitForScan();
        assertEquals(900, list(picker, R.id.vp_sort_page, 0).getAdapter().getItemCount());
    }

    @Test
    public void tickingCountsInBothTabsUpToTheLimit() throws Exception {
        // 1024 + 512 bytes sum to 1536, which shows as 1.50KB.
        make("a.pdf", 1024, 1);
        make("b.txt", 512, 2);
        make("c.txt", 1, 3);
        // Time descending puts c.txt, b.txt, a.pdf in that order on the documents page, the same
        // order as the directory tab.
        MainActivity picker = open(DOCS + ",sortType:'time',sortEnum:'DESC'}");
        PickerExample.waitForScan();
        RecyclerView dir = list(picker, R.id.vp_page, 0);
        // Directory row 1 is b.txt.
        row(dir, 1).findViewById(R.id.cb_box).performClick();
        // Row 2 of the documents page is a.pdf; a tick made there also shows in the directory tab.
        row(list(picker, R.id.vp_sort_page, 0), 2).findViewById(R.id.cb_box).performClick();
        // Two of the limit of two are ticked, and 512 + 1024 bytes shows as 1.50KB.
        assertEquals("数量：2/2", label(picker, R.id.tv_connt));
        assertEquals("大小：1.50KB", label(picker, R.id.tv_size));
        assertEquals(Arrays.asList(false, true, true), ticks(dir));
        assertEquals(Arrays.asList(false, true, true), ticks(list(picker, R.id.vp_sort_page, 0)));

        // A third tick, on c.txt, is refused with the configured toast, and the ticks and count
        // stay as they were.
        row(dir, 0).findViewById(R.id.cb_box).performClick();
        assertEquals("够了", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(false, true, true), ticks(dir));
        assertEquals("数量：2/2", label(picker, R.id.tv_connt));
    }

    /**
     * Checkbox state of each adapter row, bound the same way names binds them.
     */
    private static List<Boolean> ticks(RecyclerView list) {
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ticks.add(((CheckBox) row(list, i).findViewById(R.id.cb_box)).isChecked());
        }
        return ticks;
    }

    @Test
    public void selectedListShowsTheTickedFilesAndUntickRemovesThem() throws IOException {
        make("a.pdf", 1, 1);
        MainActivity picker = open(DOCS + "}");
        // Opening the ticked-list dialog with nothing ticked shows the empty view, and opening it
        // a second time still does.
        picker.showNowList(null);
        View group = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, group.findViewById(R.id.no_data).getVisibility());
        picker.showNowList(null);
        assertEquals(View.VISIBLE, group.findViewById(R.id.no_data).getVisibility());

        row(list(picker, R.id.vp_page, 0), 0).findViewById(R.id.cb_box).performClick();
        picker.showNowList(null);
        RecyclerView selected = group.findViewById(R.id.nowlist_recycler_view);
        // The dialog lists the ticked file, and its own count label shows 1 of the limit of 2.
        assertEquals(Arrays.asList("a.pdf"), shown(selected));
        assertEquals(View.GONE, group.findViewById(R.id.no_data).getVisibility());
        assertEquals("数量：1/2", label(group, R.id.tv_now_connt));
        // Unticking inside the dialog lowers the count and removes the row at once; reopening the
        // dialog then shows the empty view.
        selected.getChildAt(0).findViewById(R.id.cb_box).performClick();
        assertEquals("数量：0/2", label(group, R.id.tv_now_connt));
        assertEquals(0, shown(selected).size());
        picker.showNowList(null);
        assertEquals(0, names(selected).size());
        assertEquals(View.VISIBLE, group.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void confirmHandsTheTickedFilesToTheCallback() throws IOException {
        File file = make("a.pdf", 1, 1);
        MainActivity picker = open(DOCS + "}");
        // Confirming with nothing ticked finishes the picker without calling back.
        picker.confirm(null);
        assertTrue(picker.isFinishing());
        assertEquals(0, callbacks.size());

        picker = open(DOCS + "}");
        row(list(picker, R.id.vp_page, 0), 0).findViewById(R.id.cb_box).performClick();
        // With one file ticked, the callback gets code "success" and, under res, the picked Mulu
        // entries.
        picker.confirm(null);
        assertTrue(picker.isFinishing());
        JSONObject result = (JSONObject) callbacks.get(0);
        assertEquals("success", result.getString("code"));
        Mulu picked = (Mulu) result.getJSONArray("res").get(0);
        assertEquals("file:///" + file.getPath(), picked.getPathHolp());
        assertEquals("a.pdf", picked.getName());
        assertNull(picked.getChecked());
        assertNull(picked.getDirectory());
    }
}
