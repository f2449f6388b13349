/*
 * Shows either a browsable list of Mulu entries (page index 0) or tabs of SortFragments that group
 * scanned files by extension (any other index). In the tabbed mode, initSortViewPage builds one
 * FileType and SortFragment per entry of the "types" option before scanning the root path or the
 * configured "paths" on worker threads. getFileInfo turns each non-hidden file into a Mulu and
 * passes it to every FileType whose value contains its extension. A Timer posts CHANGE_RUN every
 * 500 ms so the handler refreshes every SortFragment, and each worker posts CHANGE_STOP when done;
 * once finishedCount reaches dirList.size() the refresh loop ends with one last refresh. Clicks
 * from both modes go to the onDirClick listener together with svRoute.
 */
package com.af.aq_chooseflie.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.adaper.DirAdapter;
import com.af.aq_chooseflie.adaper.SwitchTabAdapter;
import com.af.aq_chooseflie.model.FileType;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.FileUtils;
import com.af.aq_chooseflie.utils.SortComparator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class DirFragment  extends Fragment {
    private onDirClick onDirClick;
    /**
     * Chooses the mode: 0 builds the list page in onCreateView and onActivityCreated, any other
     * value builds the tabbed sort page.
     */
    private int mPageIndex;
    private DirAdapter dirAdapter;

    protected SortComparator.SortEnum mSortEnum = SortComparator.SortEnum.DESC;
    public  List<Fragment> mFragment = new ArrayList<>();
    /**
     * Filled by initSortViewPage before any scan starts; getFileInfo matches files against it, so
     * a scan started earlier would assign files to no type.
     */
    public  ArrayList<FileType> mFileTypes = new ArrayList<>();
    private Context mContext;

    /**
     * Cached root view; onCreateView returns it again instead of inflating a second time.
     */
    private View inflate;

    private JSONArray types;

    private  ViewPager mViewPager;

    private  TabLayout mTabLayout;

    /**
     * The list page's data, shared with DirAdapter by reference; its size also decides whether
     * noData is shown.
     */
    private List<Mulu> mList;


    private RecyclerView recyclerView;

    private View noData;

    private TextView svRoute;

    // 定时器任务
    private Boolean isRefreshView = true;
    /**
     * Message codes: CHANGE_RUN asks for a periodic refresh, CHANGE_STOP reports that one worker
     * thread has finished.
     */
    private static final int CHANGE_RUN = 111;
    private static final int CHANGE_STOP = 0;


    private Timer mTimer = new Timer();

    /**
     * Batches of at most 20 directories each; each batch is scanned on its own thread.
     */
    private ArrayList<ArrayList<File>> dirList = new ArrayList<>();
    private String TAG = "线程：：";
    /**
     * Number of CHANGE_STOP messages handled so far, compared against dirList.size() to decide
     * when scanning is over.
     */
    int finishedCount = 0;
    public DirFragment(Context context,List<Mulu> mList,int index) {
        this.mContext = context; //在调用的fragment的context
        this.mList = mList;
        this.mPageIndex = index;
    }


    /**
     * Logs the name, id, state and full stack of every live thread to both Log and standard
     * output.
     */
    private void getAllThread(){
        // 查找堆栈信息
        // 获取所有的线程
        Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
        System.out.println("线程总数" + stacks.size());
        Log.d(TAG, "线程总数：" + stacks.size());
        for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
            Thread thread = entry.getKey();
            Log.d(TAG, "线程：" + thread.getName() + ",id=" + thread.getId() + ",state="
                    + thread.getState());
            StackTraceElement[] s = entry.getValue();
            String s1 = "堆栈：";
            for (StackTraceElement value : s) {
                s1 += value.toString() + "\n";
            }
            Log.d(TAG, s1);
            System.out.println(s1);
        }
    }


    /**
     * Created with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGE_RUN:
                    for(FileType fileType : mFileTypes){
                        if(fileType.getSortFragment() != null){
                            fileType.getSortFragment().refreshData();
                        }
                    }
                    break;

                case CHANGE_STOP:
                    System.out.println("停止");
                    finishedCount++;
                    // Example for customInitData: 45 top-level directories give batches of 20, 20
                    // and 5, so the third CHANGE_STOP makes finishedCount 3 and stops refreshing.
                    // In initData the batches are removed from dirList, so its size is already 0
                    // and the first CHANGE_STOP ends the loop.
                    if(dirList.size() <= finishedCount){
                        isRefreshView = false;
                        for(FileType fileType : mFileTypes){
                            if(fileType.getSortFragment() != null){
                                fileType.getSortFragment().refreshData();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 非递归 获取文件夹内文件
     * 获取指定文件夹
     * @param path
     */
    public  void scanDirNoRecursion(String path) {
        // Queue for a breadth-first walk: directories are appended and taken from the front, so
        // each level is read before the next.
        LinkedList<File> list = new LinkedList<File>();
        File dir = new File(path);
        File file[] = dir.listFiles();
        dir.list();
        // listFiles returns null when the path is not a readable directory; the scan then adds
        // nothing.
        if (file == null) {
            return;
        }
        for (int i = 0; i < file.length; i++) {
            if (file[i].isDirectory()){
                list.add(file[i]);
            }else{
                this.getFileInfo(file[i]);
            }
        }
        File tmp;
        while (!list.isEmpty()) {
            tmp = list.removeFirst();
            if (tmp.isDirectory()) {
                file = tmp.listFiles();
                if (file == null){
                    continue;
                }
                for (int i = 0; i < file.length; i++) {
                    if (file[i].isDirectory()){
                        list.add(file[i]);
                    }else{
                        this.getFileInfo(file[i]);

                    }
                }
            }
        }
    }

    public void initDirData(String dirPath){
        LinkedList<File> list = new LinkedList<File>();

        File dir = new File(dirPath);
        File file[] = dir.listFiles();

        if (file == null) {
            return;
        }
        for (int i = 0; i < file.length; i++) {
            if (file[i].isDirectory()){
                list.add(file[i]);
            }else{
                this.getFileInfo(file[i]);
            }
        }
        File tmp;
        while (!list.isEmpty()) {
            tmp = list.removeFirst();
            if (tmp.isDirectory()) {
                file = tmp.listFiles();
                System.out.println(tmp.length());
                if (file == null){
                    continue;
                }
                for (int i = 0; i < file.length; i++) {
                    if (file[i].isDirectory()){
                        list.add(file[i]);
                    }else{
                        this.getFileInfo(file[i]);
                    }
                }
            }
        }

    }

    /**
     * Hidden files are skipped here, which also covers callers that do not filter hidden entries
     * themselves.
     */
    private void getFileInfo(File children){
        if(!children.isHidden()){
            Mulu mulu = new Mulu();
            mulu.setName(children.getName());
            mulu.setTime(FileUtils.getFileLastModifiedTime(children));
            // The timestamp is derived from the formatted modification time, so it has only the
            // precision of that text.
            mulu.setTimestamp(FileUtils.dateToStamp(FileUtils.getFileLastModifiedTime(children)));
            mulu.setPath(children.getPath());
            mulu.setSize(com.blankj.utilcode.util.FileUtils.getSize(children));
            mulu.setDirectory(false);
            mulu.setType(com.blankj.utilcode.util.FileUtils.getFileExtension(children)); //文件后缀

            // Raw byte length, kept next to the formatted size text from getSize.
            mulu.setSizeHolp(children.length());

            // A file is given to every type whose value contains its extension, so one file can
            // appear under several tabs.
            for(int i = 0;i < mFileTypes.size();i++){
                if(mFileTypes.get(i).getValue().indexOf(com.blankj.utilcode.util.FileUtils.getFileExtension(children)) != -1){
                    mFileTypes.get(i).setDataList(mulu);
                }
            }

        }

    }

    // 按时间对各分类数据排序
    private void onSort(){
        // Sorts each non-empty type list by the "time" key in mSortEnum order, which starts as
        // DESC.
        for(FileType fileType : mFileTypes){
            List dataList = fileType.getDataList();
            if(dataList.size() > 0){
                Collections.sort(dataList, new SortComparator(mSortEnum, "time"));
            }
        }
    }

    private void refreshView(){
        // Once the handler clears isRefreshView the timer is cancelled and no further CHANGE_RUN
        // is posted.
        if(!this.isRefreshView){
            mTimer.cancel();
        }else{
            // Posts one refresh now and schedules another call 500 ms later, so refreshes repeat
            // every half second while scanning runs.
            Message message = new Message();
            message.what = CHANGE_RUN;
            handler.sendMessage(message);
            // 延后500毫秒
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //如果需要不断更新，直接调用自己
                    refreshView();
                }
            }, 500);
        }

    }

    public void initData(){
        System.out.println("gen");

        ArrayList<File> list = new ArrayList<>();


        // Only the top level of genPath is read here; files are recorded at once and directories
        // are handed to worker threads.
        File file[] = new File(FileUtils.genPath).listFiles();

        if (file == null) {
            return;
        }
        for (int i = 0; i < file.length; i++) {
            if (file[i].isDirectory()){
                if(!file[i].isHidden()){
                    list.add(file[i]);
                    // Copies each full batch of 20 and clears the working list, so the next batch
                    // starts empty.
                    if(list.size() >= 20){
                        dirList.add((ArrayList<File>) list.clone());
                        list.clear();
                    }
                }
            }else{
                this.getFileInfo(file[i]);
            }
        }

        // The remainder is always added, even when empty; 40 directories give batches of 20, 20
        // and an empty one, and each batch gets a thread.
        dirList.add((ArrayList<File>) list.clone());
        list.clear();

        while(!dirList.isEmpty()){
            // Removing batches while starting threads leaves dirList empty, which the CHANGE_STOP
            // check in the handler depends on.
            final ArrayList<File> batch = dirList.remove(0);
            System.out.println(batch.size());

            new Thread(){
                @Override
                public void run() {
                    super.run();
                    Looper.prepare();
                    System.out.println("***************while***************"+batch.size());
                    while(!batch.isEmpty()){
                        File file = batch.remove(0);
                        initDirData(file.toString());
                    }
                    Message message = new Message();
                    message.what = CHANGE_STOP;
                    handler.sendMessage(message);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }.start();

        }
   }

    /*
     *  每一个开启一个线程
     */
    public void customInitData(JSONArray paths){
        //区分进行数据添加，组装分类时，进行组装
        ArrayList<File> list = new ArrayList<>();


        // Paths that do not exist or cannot be listed are skipped without error.
        for(int i = 0;i < paths.size();i++){
            if(!com.blankj.utilcode.util.FileUtils.isFileExists(paths.getString(i))){
                continue;
            }
            File file[] = new File(paths.getString(i)).listFiles();
            if(file == null){
                continue;
            }

            for (int k = 0; k < file.length; k++) {
                if(file[k].isHidden()){
                    continue;
                }
                
                // Directories are scanned in depth only when the "isDown" option is true;
                // otherwise they fall to the else branch and are recorded like files.
                if (file[k].isDirectory() && openMode.mOptions.getBoolean("isDown")){
                    list.add(file[k]);
                    if(list.size() >= 20){
                        dirList.add((ArrayList<File>) list.clone());
                        list.clear();
                    }
                }else{
                    this.getFileInfo(file[k]);
                }
            }
        }

        // With "isDown" false, or with no directories, this adds one empty batch, whose thread
        // still posts the CHANGE_STOP that ends the refresh loop.
        dirList.add((ArrayList<File>) list.clone());
        list.clear();

        // 集合执行线程
        for(int l = 0;l < dirList.size();l++){
            // Unlike initData, batches stay in dirList, so its size equals the number of threads
            // that will report CHANGE_STOP.
            final ArrayList<File> files = dirList.get(l);
            Thread thread = new Thread(){
                @Override
                public void run() {
                    super.run();
                    Looper.prepare();
                    for(int k = 0;k < files.size();k++){
                        initDirData(files.get(k).toString());
                    }
                    Message message = new Message();
                    message.what = CHANGE_STOP;
                    handler.sendMessage(message);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            };
            thread.start();
        }

    }

    private void initDirViewPage(){
        // Builds the list page over mList; noData and svRoute must already have been found in
        // onCreateView.
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        this.dirAdapter = new DirAdapter(mContext,mList,noData);
        recyclerView.setAdapter(dirAdapter);

        // Clicks are forwarded to onDirClick first; for a directory the list is then refreshed,
        // since the listener may have replaced mList's contents.
        dirAdapter.onCheckBoxClikListener(new DirAdapter.onCheckBoxClik() {
            @Override
            public void onCheckBoxClikListener(Mulu mulu,CheckBox cb_box) {
                onDirClick.onDirClickLlistener(mulu,cb_box,svRoute);
                if(mulu.getDirectory()){
                    // A null argument can only match the List overload, so this updates noData,
                    // reloads all rows and does not scroll.
                    refreshData(null);
                }
            }
        });
    }

    /**
     * 分页布局视图
     * 先去加载数据，并进行保存
     */
    public void initSortViewPage() {
        //获取需要分类的列表
        this.types = openMode.mOptions.getJSONArray("types");
        final ArrayList<String> mFragmentTitleList = new ArrayList<>();
        try {
            // Each type entry needs a "name" and a "value" array; if an entry fails to parse, the
            // loop stops there and only the tabs built so far are used.
            JSONArray types = openMode.mOptions.getJSONArray("types");

            for (int i = 0; i < types.size(); i++) {
                JSONObject type = (JSONObject) types.get(i);
                String name = type.getString("name");
                mFragmentTitleList.add(name);
                JSONArray value = type.getJSONArray("value");
                FileType fileType = new FileType();
                fileType.setName(name);
                //设置文件类型
                fileType.setValue(value);
                // The fragment gets this type's data list, which getFileInfo passes scanned files
                // to through the FileType.
                SortFragment fragment = new SortFragment(mContext,fileType.getDataList());
                //在dirFragment中处理点击事件，然后再去处理数据
                //设置文件点击事件
                fragment.onDirClickLlistener(new SortFragment.onDirClick() {
                    @Override
                    public void onDirClickLlistener(Mulu mulu, CheckBox cb_box) {
                        // Sort-page clicks pass the same svRoute as the list page, which is null
                        // in this mode because it is only found for page 0.
                        onDirClick.onDirClickLlistener(mulu,cb_box,svRoute);
                    }
                });
                mFragment.add(fragment);
                fileType.setSortFragment(fragment);
                mFileTypes.add(fileType);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        final SwitchTabAdapter adapter = new SwitchTabAdapter(supportFragmentManager, mFragment, mFragmentTitleList);
        // Keeps two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(2); //页全部缓存起来
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                mViewPager.requestLayout();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //refresh
        JSONArray paths = openMode.mOptions.getJSONArray("paths");
        // Without configured paths a single thread scans genPath in full; dirList stays empty, so
        // its one CHANGE_STOP satisfies the check in the handler.
        if(paths == null || paths.size() <= 0){
            //开启线程扫描根目录下的文件，结束之后通知刷新
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    scanDirNoRecursion(FileUtils.genPath);
                    Message message = new Message();
                    message.what = CHANGE_STOP;
                    handler.sendMessage(message);

                }
            }.start();
        }else{
            customInitData(paths);
        }

        // Starts the periodic refresh after the scans have been launched; it runs until the last
        // CHANGE_STOP clears isRefreshView.
        refreshView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that both builders use are already set.
        if(mPageIndex == 0){
            initDirViewPage();
        }else{
            initSortViewPage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeated call the cached view is detached from its old parent so it can be attached
        // to the new container.
        if (inflate != null) {
            ViewGroup parent = (ViewGroup) inflate.getParent();
            if (parent != null) {
                parent.removeView(inflate);

            }
            return inflate;
        }


        if(mPageIndex == 0){
            inflate = inflater.inflate(R.layout.dir_recycler_view, container, false);
            this.recyclerView = inflate.findViewById(R.id.rv_list);
            // Turning off change animations stops rows from flashing when notifyItemChanged is
            // called for a checkbox update.
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);
            //NO DATA
            this.noData = inflate.findViewById(R.id.no_data);

            //url路径
            this.svRoute = inflate.findViewById(R.id.sv_route);
            this.svRoute.setVisibility(View.VISIBLE);
            this.svRoute.setText("Android/");

            // noData is shown only when mList is empty and the view is currently gone, and hidden
            // whenever mList has entries.
            if(mList.size() == 0 && this.noData != null && this.noData.getVisibility() == View.GONE){
                this.noData.setVisibility(View.VISIBLE);
            }else if(mList.size() != 0 && this.noData != null){
                this.noData.setVisibility(View.GONE);
            }
            return inflate;
        }
        // Every page index other than 0 uses the sort layout, whose tab bar and pager are wired up
        // later in initSortViewPage.
        inflate = inflater.inflate(R.layout.sort_page,container, false);

        //分类布局
        this.mTabLayout = inflate.findViewById(R.id.tl_sort_tab);

        this.mViewPager = inflate.findViewById(R.id.vp_sort_page);

        this.noData = inflate.findViewById(R.id.no_data);

        if(mList.size() == 0 && this.noData != null && this.noData.getVisibility() == View.GONE){
            this.noData.setVisibility(View.VISIBLE);
        }else if(mList.size() != 0 && this.noData != null){
            this.noData.setVisibility(View.GONE);
        }

        return inflate;

    }

    public void onDirClickLlistener(onDirClick onDirClick){
        this.onDirClick = onDirClick;
    }

    public interface  onDirClick{
        void onDirClickLlistener(Mulu mulu,CheckBox cb_box,TextView svRoute);
    }

    /**
     * Only valid on the list page, where dirAdapter exists; redraws one row, for example after its
     * checkbox changed.
     */
    public void refreshData(int index){
        dirAdapter.notifyItemChanged(index);
    }

    /*
     *  刷新选中数据源中的 文件， 获取文件信息
     */
    public void refreshSort(Mulu mulu,Boolean checked){

        // Keeps the sort tabs in step with a check change: the first entry with the same path in
        // each type list is updated and its row redrawn.
        for(FileType fileType : mFileTypes){
            List<Mulu> mList = fileType.getDataList();
            if(mList.size() <= 0){
                continue;
            }
            for(int i = 0;i<mList.size();i++){
                // The break stops at the first match per type, but the outer loop continues, so a
                // file listed under several types is updated in each.
                if(mList.get(i) != null && mList.get(i).getPath() != null && mList.get(i).getPath().equals(mulu.getPath())){
                    mList.get(i).setChecked(checked);
                    fileType.getSortFragment().refreshItemData(i);
                    break;
                }
            }
        }



    }

    /**
     * List-page only: needs noData and dirAdapter, and a non-null argument must end with an
     * Integer position to scroll to.
     */
    public void refreshData(List position){
        if(mList.size() == 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        dirAdapter.notifyDataSetChanged();
        if(position != null){
            // Scrolls to the last element of the list, e.g. [3, 12] scrolls to row 12.
            recyclerView.scrollToPosition((Integer) position.get(position.size() - 1));
        }
    }
}
