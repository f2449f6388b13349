/*
 * File picker screen that lists folders and files whose extension appears in the configured types,
 * lets the user tick files up to a configured limit, and passes the selection to a callback.
 * onCreate reads openMode.mOptions and requests storage permission. Views and the first listing
 * are built only in requestPermissionsSuccess. That listing comes either from a start folder or
 * from a configured list of paths. The directory tab and the category tab each hold a DirFragment
 * over a shared list, and every tick from either tab or from the bottom dialog goes through
 * verifyData into nowMulus. routeList records folder indexes so the back button can climb back
 * out.
 */
package com.af.aq_chooseflie.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.adaper.DirAdapter;
import com.af.aq_chooseflie.adaper.SwitchTabAdapter;
import com.af.aq_chooseflie.fragment.DirFragment;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.DensityUtil;
import com.af.aq_chooseflie.utils.PermissionHelper;
import com.af.aq_chooseflie.utils.PermissionInterface;
import com.af.aq_chooseflie.utils.PermissionUtils;
import com.af.aq_chooseflie.utils.SortComparator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends FragmentActivity implements PermissionInterface {
    /**
     * Request code used by both permission requests and checked again in
     * onRequestPermissionsResult.
     */
    private static final int REQ_CODE_STORAGE = 1;
    /**
     * Built lazily on the first showNowList call and reused after that; onDestroy dismisses it.
     */
    private Dialog bottomDialog;
    private DirFragment dirFragment;
    private DirFragment sortDirFragment;
    /**
     * Same object as openMode.mOptions. Keys read here are size, toast, types, paths and isDown.
     */
    private JSONObject mOptions;
    private TextView mSvRoute;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View noData;
    private DirAdapter nowListAdapter;
    private RecyclerView nowlistRecyclerView;
    private PermissionHelper permissionHelper;
    private SwitchTabAdapter switchTabAdapter;
    private TextView tvConnt;
    private TextView tvNowConnt;
    private TextView tvNowSize;
    private TextView tvSize;
    private JSONArray types;
    /**
     * Flattened union of every "value" array in types; a file is listed only if its extension
     * equals one of these entries.
     */
    private List typeAll = new ArrayList();
    private ArrayList<Mulu> mArrayList = new ArrayList<>();
    /**
     * Current listing of the directory tab. The fragment holds this same instance, so loaders
     * clear and addAll into it instead of replacing it.
     */
    private ArrayList<Mulu> nowDirList = new ArrayList<>();
    /**
     * Last folder passed to getDirData; back navigation lists its parent.
     */
    private String nowPath = "1";
    private List<Fragment> mListFragment = new ArrayList();
    private List<String> mTitles = new ArrayList();
    /**
     * Index of the selected tab, 0 for the directory tab and 1 for the category tab; back only
     * walks folders on tab 0.
     */
    private int nowPageIndex = 0;
    /**
     * Selected files in the order they were ticked; shown in the bottom dialog and handed to the
     * callback by confirm.
     */
    private ArrayList<Mulu> nowMulus = new ArrayList<>();
    /**
     * Stack of indexes, within the listing at the time of each click, of the folders opened; one
     * entry is pushed per descent and one is popped per back step.
     */
    private List routeList = new ArrayList();
    private String fileSizeString = "0MB";
    /**
     * Sort order applied to every listing, keyed on modification time.
     */
    protected SortComparator.SortEnum mSortEnum = SortComparator.SortEnum.DESC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.mTabLayout = findViewById(R.id.tl_tab);
        this.mViewPager = findViewById(R.id.vp_page);
        this.tvSize = findViewById(R.id.tv_size);
        this.tvConnt = findViewById(R.id.tv_connt);
        // The count label starts at 0 over the limit taken from the "size" option.
        this.tvConnt.setText("数量：0/" + openMode.mOptions.get("size"));
        this.types = openMode.mOptions.getJSONArray("types");

        this.mOptions = openMode.mOptions;

        // Merges all per-category extension lists so that listing needs only one indexOf lookup
        // per file.
        for (int i = 0; i < this.types.size(); i++) {
            List<Object> arr = (List) ((JSONObject) this.types.get(i)).get("value");
            this.typeAll.addAll(arr);
        }
        // On Android 11 and above the manage-all-files permission is requested; on older versions
        // the read permission is requested. The return stops the second request from also running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.permissionHelper = new PermissionHelper(this, this);
            this.permissionHelper.requestPermissions("android.permission.MANAGE_EXTERNAL_STORAGE", REQ_CODE_STORAGE);
            return;
        }
        this.permissionHelper = new PermissionHelper(this, this);
        this.permissionHelper.requestPermissions("android.permission.READ_EXTERNAL_STORAGE", REQ_CODE_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loop does not stop at the first denial, so each denied entry opens its own
        // non-cancelable dialog. Either button finishes the activity, and the positive one first
        // calls PermissionUtils.getAllStorage.
        if (requestCode == REQ_CODE_STORAGE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("无权限");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("没有权限!");
                    builder.setMessage("请允许读取手机文件!");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PermissionUtils.getAllStorage(MainActivity.this);
                            MainActivity.this.finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.finish();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the lists the fragments and adapters share, and closes the dialog if it exists.
        this.nowMulus.clear();
        this.nowDirList.clear();
        this.mArrayList.clear();
        this.mListFragment.clear();
        this.typeAll.clear();
        if (this.bottomDialog != null) {
            this.bottomDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Click handler that shows the selection dialog. Later calls reuse the dialog, redraw the
     * adapter and switch between the empty view and the list based on nowMulus.
     */
    public void showNowList(View view) {
        if (this.bottomDialog != null) {
            this.bottomDialog.show();
            this.nowListAdapter.notifyDataSetChanged();
            if (this.nowMulus.size() != 0) {
                this.noData.setVisibility(View.GONE);
                this.nowlistRecyclerView.setVisibility(View.VISIBLE);
                return;
            }
            this.noData.setVisibility(View.VISIBLE);
            this.nowlistRecyclerView.setVisibility(View.GONE);
            return;
        }
        this.bottomDialog = new Dialog(this, R.style.BottomDialog);
        View childView = LayoutInflater.from(this).inflate(R.layout.now_list_group, null);
        this.bottomDialog.setContentView(childView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The dialog content spans the screen width minus 16 dp, as converted by DensityUtil, and
        // sits 10 dp above the bottom edge.
        layoutParams.width = screenWidth - DensityUtil.dp2px(this, 16.0f);
        layoutParams.bottomMargin = DensityUtil.dp2px(this, 10.0f);
        childView.setLayoutParams(layoutParams);
        this.bottomDialog.getWindow().setDimAmount(0.5f);
        this.bottomDialog.setCanceledOnTouchOutside(true);
        this.bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        this.nowlistRecyclerView = childView.findViewById(R.id.nowlist_recycler_view);
        ((SimpleItemAnimator) this.nowlistRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.nowlistRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.noData = childView.findViewById(R.id.no_data);
        // The adapter works on nowMulus itself, so selection changes show up after a notify
        // without copying.
        this.nowListAdapter = new DirAdapter(this, this.nowMulus, this.noData);
        this.tvNowSize = childView.findViewById(R.id.tv_now_size);
        this.tvNowConnt = childView.findViewById(R.id.tv_now_connt);
        this.tvNowSize.setText("大小：" + this.fileSizeString);
        this.tvNowConnt.setText("数量：" + this.nowMulus.size() + "/" + openMode.mOptions.get("size"));
        // On first build with nothing selected, the empty view is shown in place of the list.
        if (this.nowMulus.size() == 0 && this.noData.getVisibility() == View.GONE) {
            this.noData.setVisibility(View.VISIBLE);
            this.nowlistRecyclerView.setVisibility(View.GONE);
        }
        // Unticking inside the dialog goes through verifyData like the tabs do, so both tabs and
        // the totals stay in step; the dialog list is then redrawn.
        this.nowListAdapter.onCheckBoxClikListener(new DirAdapter.onCheckBoxClik() {
            @Override
            public void onCheckBoxClikListener(Mulu mulu, CheckBox box) {
                MainActivity.this.verifyData(mulu, box, true);
                MainActivity.this.nowListAdapter.notifyDataSetChanged();
            }
        });
        this.nowlistRecyclerView.setAdapter(this.nowListAdapter);
        this.bottomDialog.show();
    }

    private void initView() {
        // The directory tab runs in mode 0 over nowDirList. The category tab below runs in mode 1
        // over mArrayList.
        this.dirFragment = new DirFragment(this, this.nowDirList, 0);
        this.dirFragment.onDirClickLlistener(new DirFragment.onDirClick() {
            @Override
            public void onDirClickLlistener(Mulu mulu, CheckBox box, TextView mSvRoute) {
                // The route label belongs to the fragment and is captured on the first click;
                // getDirData and onBackPressed update it from then on.
                if (MainActivity.this.mSvRoute == null) {
                    MainActivity.this.mSvRoute = mSvRoute;
                }

                // For a folder, the index of every entry in the current listing whose path matches
                // the clicked one is pushed onto routeList. The listing is then replaced by the
                // folder's contents. A file click is treated as a tick instead.
                if (mulu.getDirectory()) {
                    for (int i = 0; i < MainActivity.this.nowDirList.size(); i++) {
                        if (MainActivity.this.nowDirList.get(i).getPath().equals(mulu.getPath())) {
                            MainActivity.this.routeList.add(i);
                        }
                    }
                    MainActivity.this.getDirData(mulu.getPath());
                } else {
                    MainActivity.this.verifyData(mulu, box, false);
                }
            }
        });
        this.mListFragment.add(this.dirFragment);
        this.sortDirFragment = new DirFragment(this, this.mArrayList, 1);
        this.sortDirFragment.onDirClickLlistener(new DirFragment.onDirClick() {
            @Override
            public void onDirClickLlistener(Mulu mulu, CheckBox box, TextView mSvRoute) {
                MainActivity.this.verifyData(mulu, box, false);
            }
        });
        this.mListFragment.add(this.sortDirFragment);
        this.mTitles.add("目录");
        this.mTitles.add("分类");
        this.switchTabAdapter = new SwitchTabAdapter(getSupportFragmentManager(), this.mListFragment, this.mTitles);
        // A limit of 2 keeps both pages alive, so refreshData and refreshSort calls reach a
        // fragment even when its tab is not visible.
        this.mViewPager.setOffscreenPageLimit(2);
        this.mViewPager.setAdapter(this.switchTabAdapter);
        this.mTabLayout.setupWithViewPager(this.mViewPager);
        this.mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivity.this.mViewPager.setCurrentItem(tab.getPosition());
                MainActivity.this.mViewPager.requestLayout();
                // nowPageIndex is kept in sync so onBackPressed knows whether folder navigation
                // applies.
                MainActivity.this.nowPageIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Expects the box to already show its new state. Ticking when nowMulus already holds "size"
     * entries undoes the tick and shows a toast. For example, with size "3" and three files
     * selected, 3 <= 3 reverts a fourth tick. "size" must parse as an int, or parseInt throws.
     */
    public void verifyData(Mulu mulu, CheckBox box, Boolean isNowList) {
        if (box.isChecked() && Integer.parseInt(this.mOptions.getString("size")) <= this.nowMulus.size()) {
            mulu.setChecked(false);
            box.setChecked(false);
            // Uses the configured toast text when one is present, otherwise a default message.
            if (openMode.mOptions.get("toast") != null && !openMode.mOptions.get("toast").equals(null) && openMode.mOptions.get("size") != "") {
                Toast.makeText(this, openMode.mOptions.get("toast").toString(), Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(this, "不能在选了", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Accepted tick: the file is appended, both tabs are marked and the totals are recomputed.
        if (box.isChecked()) {
            this.nowMulus.add(mulu);
            mulu.setChecked(true);
            refreshAll(mulu, true);
            CountFileSize();
            return;
        }
        refreshAll(mulu, false);
        // Listings create new Mulu objects for the same file, so when equals-based removal finds
        // nothing, the entry is looked up again by path.
        boolean remove = this.nowMulus.remove(mulu);
        if (!remove) {
            for (int i = 0; i < this.nowMulus.size(); i++) {
                if (this.nowMulus.get(i).getPath().equals(mulu.getPath())) {
                    this.nowMulus.remove(i);
                }
            }
        }
        mulu.setChecked(false);
        CountFileSize();
    }

    public void refreshAll(Mulu mulu, Boolean isCheck) {
        // Marks only the first entry with a matching path in the directory listing and redraws
        // that row. The category tab is always told through refreshSort.
        for (int i = 0; i < this.nowDirList.size(); i++) {
            if (this.nowDirList.get(i).getPath().equals(mulu.getPath())) {
                this.nowDirList.get(i).setChecked(isCheck);
                this.dirFragment.refreshData(i);
                break;
            }
        }
        this.sortDirFragment.refreshSort(mulu, isCheck);
    }

    /**
     * Adds up getSizeHolp, which the loaders set from File.length() in bytes, over all selected
     * files. For example, 1048576 + 524288 gives 1572864 bytes, which is then formatted by
     * FormetFileSize. The main labels are always updated.
     */
    public void CountFileSize() {
        long FileSize = 0;
        for (int i = 0; i < this.nowMulus.size(); i++) {
            FileSize += this.nowMulus.get(i).getSizeHolp();
        }
        this.fileSizeString = com.af.aq_chooseflie.utils.FileUtils.FormetFileSize(FileSize);
        this.tvSize.setText("大小：" + this.fileSizeString);
        this.tvConnt.setText("数量：" + this.nowMulus.size() + "/" + openMode.mOptions.get("size"));

        // The dialog labels exist only after the first showNowList, hence the null check.
        if (this.tvNowSize != null) {
            this.tvNowSize.setText("大小：" + this.fileSizeString);
            this.tvNowConnt.setText("数量：" + this.nowMulus.size() + "/" + openMode.mOptions.get("size"));
        }
    }

    public void confirm(View view) {
        // The callback runs only for a non-empty selection; the screen closes either way.
        if (this.nowMulus.size() > 0) {
            openMode.mOpenMode.onCallBack(this.nowMulus);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The category tab, or having no folder history, gives default back behaviour. For
        // example, after opening folders at indexes 2 and then 5, routeList is [2, 5]; one back
        // press lists the parent and pops 5.
        if (this.nowPageIndex != 0 || this.routeList.size() <= 0) {
            super.onBackPressed();
        } else if (this.mOptions != null && this.mOptions.get("paths") != null && this.mOptions.getJSONArray("paths").size() > 0 && this.routeList.size() == 1) {
            if (this.mSvRoute != null) {
                this.mSvRoute.setText("Android");
            }
            getCustomDirData();
            // The fragment receives routeList before the last index is popped, so the list still
            // includes the folder being left.
            this.dirFragment.refreshData(this.routeList);
            this.routeList.remove(this.routeList.size() - 1);
        } else if (this.nowPath != null && !this.nowPath.equals(com.af.aq_chooseflie.utils.FileUtils.genPath)) {
            getDirData(new File(this.nowPath).getParent());
            this.dirFragment.refreshData(this.routeList);
            this.routeList.remove(this.routeList.size() - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void requestPermissionsSuccess(int requestCode) {
        // Views are created only after permission is granted. The first listing is either genPath
        // or the configured paths when that array is non-empty.
        initView();
        if (this.mOptions == null || this.mOptions.get("paths") == null || this.mOptions.getJSONArray("paths").size() <= 0) {
            getDirData(com.af.aq_chooseflie.utils.FileUtils.genPath);
        } else {
            getCustomDirData();
        }
    }

    private void getDirData(String dirPath) {
        this.nowPath = dirPath;
        if (this.mSvRoute != null) {
            // The label is "Android" followed by dirPath with its first 19 characters removed; a
            // dirPath shorter than 19 characters makes substring throw.
            this.mSvRoute.setText("Android" + dirPath.substring(19, dirPath.length()));
        }
        // The old listing is cleared first. If listFiles returns null, for example because the
        // path is not a readable folder, the tab stays empty.
        if (this.nowDirList.size() > 0) {
            this.nowDirList.clear();
        }
        LinkedList<Mulu> numList = new LinkedList<>();
        File f = new File(dirPath);
        File[] files = f.listFiles();
        if (files == null) {
            return;
        }
        int i = 0;
        while (i < files.length) {
            // Names starting with "." are skipped.
            if (!files[i].getName().substring(0, 1).equals(".")) {
                Mulu mulu = new Mulu();
                mulu.setName(files[i].getName());
                mulu.setTime(com.af.aq_chooseflie.utils.FileUtils.getFileLastModifiedTime(files[i]));
                mulu.setTimestamp(com.af.aq_chooseflie.utils.FileUtils.dateToStamp(com.af.aq_chooseflie.utils.FileUtils.getFileLastModifiedTime(files[i])));
                mulu.setPath(files[i].getPath());
                // Folders are always listed, with a null size and type. Files are listed only when
                // their extension is in typeAll.
                if (files[i].isDirectory()) {
                    mulu.setSize(null);
                    mulu.setDirectory(true);
                    mulu.setType(null);
                    numList.add(mulu);
                } else if (this.typeAll.indexOf(com.blankj.utilcode.util.FileUtils.getFileExtension(files[i])) != -1) {
                    mulu.setSize(com.blankj.utilcode.util.FileUtils.getSize(files[i]));
                    mulu.setDirectory(false);
                    mulu.setType(com.blankj.utilcode.util.FileUtils.getFileExtension(files[i]));
                    mulu.setSizeHolp(files[i].length());
                    // Each Mulu here is new, so its ticked state is restored by comparing paths
                    // with the current selection.
                    Iterator<Mulu> it = this.nowMulus.iterator();
                    while (it.hasNext()) {
                        Mulu nMul = it.next();
                        if (nMul.getPath().equals(files[i].getPath())) {
                            mulu.setChecked(true);
                        }
                    }
                    numList.add(mulu);
                }
            }
            i++;
        }
        // Entries are sorted by time in mSortEnum order and added in one step to the list the
        // fragment shares.
        Collections.sort(numList, new SortComparator(this.mSortEnum, "time"));
        this.nowDirList.addAll(numList);
    }

    private void getCustomDirData() {
        if (this.nowDirList.size() > 0) {
            this.nowDirList.clear();
        }
        JSONArray paths = this.mOptions.getJSONArray("paths");
        LinkedList<Mulu> numList = new LinkedList<>();
        System.out.println(paths);
        for (int j = 0; j < paths.size(); j++) {
            File f = new File(paths.getString(j));
            // With isDown true, each configured path becomes one entry itself, either a folder or
            // a matching file. Otherwise each path is opened and its direct children are listed.
            if (this.mOptions.getBoolean("isDown")) {
                if (!f.isHidden()) {
                    Mulu mulu = new Mulu();
                    mulu.setName(f.getName());
                    mulu.setTime(com.af.aq_chooseflie.utils.FileUtils.getFileLastModifiedTime(f));
                    mulu.setTimestamp(com.af.aq_chooseflie.utils.FileUtils.dateToStamp(com.af.aq_chooseflie.utils.FileUtils.getFileLastModifiedTime(f)));
                    mulu.setPath(f.getPath());
                    if (f.isDirectory()) {
                        mulu.setSize(null);
                        mulu.setDirectory(true);
                        mulu.setType(null);
                        numList.add(mulu);
                    } else if (this.typeAll.indexOf(com.blankj.utilcode.util.FileUtils.getFileExtension(f)) != -1) {
                        mulu.setSize(com.blankj.utilcode.util.FileUtils.getSize(f));
                        mulu.setDirectory(false);
                        mulu.setType(com.blankj.utilcode.util.FileUtils.getFileExtension(f));
                        mulu.setSizeHolp(f.length());
                        Iterator<Mulu> it = this.nowMulus.iterator();
                        while (it.hasNext()) {
                            Mulu nMul = it.next();
                            if (nMul.getPath().equals(f.getPath())) {
                                mulu.setChecked(true);
                            }
                        }
                        numList.add(mulu);
                    }
                }
            } else {
                File[] files = f.listFiles();
                // Missing or non-directory paths yield no listing
                if (files == null) {
                    continue;
                }
                for (int i = 0; i < files.length; i++) {
                    // Only non-hidden children with a listed extension are kept, and every kept
                    // child is marked as a file.
                    if (this.typeAll.indexOf(com.blankj.utilcode.util.FileUtils.getFileExtension(files[i])) != -1 && !files[i].isHidden()) {
                        Mulu mulu = new Mulu();
                        mulu.setName(files[i].getName());
                        mulu.setTime(com.af.aq_chooseflie.utils.FileUtils.getFileLastModifiedTime(files[i]));
                        mulu.setTimestamp(com.af.aq_chooseflie.utils.FileUtils.dateToStamp(com.af.aq_chooseflie.utils.FileUtils.getFileLastModifiedTime(files[i])));
                        mulu.setPath(files[i].getPath());
                        mulu.setSize(com.blankj.utilcode.util.FileUtils.getSize(files[i]));
                        mulu.setDirectory(false);
                        mulu.setType(com.blankj.utilcode.util.FileUtils.getFileExtension(files[i]));
                        mulu.setSizeHolp(files[i].length());
                        Iterator<Mulu> it = this.nowMulus.iterator();
                        while (it.hasNext()) {
                            Mulu nMul = it.next();
                            if (nMul.getPath().equals(files[i].getPath())) {
                                mulu.setChecked(true);
                            }
                        }
                        numList.add(mulu);
                    }
                }
            }
        }
        // Every configured path's entries are merged into one list before sorting, so the order is
        // by time across all paths.
        Collections.sort(numList, new SortComparator(this.mSortEnum, "time"));
        this.nowDirList.addAll(numList);
    }

    /**
     * Left empty; denial is shown by the dialog in onRequestPermissionsResult.
     */
    @Override
    public void requestPermissionsFail(int requestCode) {
    }
}
