/*
 * Shows a list of Mulu entries in a RecyclerView with an empty-state view, and passes checkbox
 * clicks from DirAdapter on to a listener that the host registers. onCreateView inflates the
 * layout once, caches it and reuses it on later calls. onActivityCreated then builds a fresh
 * DirAdapter over the shared list and wires up the click forwarding. The host should register its
 * listener through onDirClickLlistener before any click. It should call refreshData or
 * refreshItemData after changing the list, because the fragment holds the caller's list by
 * reference.
 */
package com.af.aq_chooseflie.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.adaper.DirAdapter;
import com.af.aq_chooseflie.model.Mulu;

import java.util.List;

/**
 * Suppresses the lint check that flags this fragment's non-default constructor.
 */
@SuppressLint("ValidFragment")
public class SortFragment extends Fragment {
    private List<Mulu> mList;
    private Context mContext;
    private RecyclerView recyclerView;
    private View inflate;
    private View noData;
    private DirAdapter dirAdapter;

    private onDirClick onDirClick;

    public SortFragment(Context mContext, List<Mulu> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public interface onDirClick {
        void onDirClickLlistener(Mulu mulu, CheckBox checkBox);
    }

    private void initView() {
        //  实例化线性布局管理器
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this.mContext);
        //  将布局管理器控件控制器绑定
        recyclerView.setLayoutManager(manager);
        //  Adapter数据加载
        dirAdapter = new DirAdapter(mContext, mList, noData);
        recyclerView.setAdapter(dirAdapter);

        // The listener field is read at click time, so a listener set after initView still
        // receives clicks.
        dirAdapter.onCheckBoxClikListener(new DirAdapter.onCheckBoxClik() {
            @Override
            public void onCheckBoxClikListener(Mulu mulu, CheckBox checkBox) {
                onDirClick.onDirClickLlistener(mulu, checkBox);
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.initView();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view can have only one parent, so the cached view is detached from its old container
        // before it is handed back for reattachment.
        if (inflate != null) {
            ViewGroup parent = (ViewGroup) inflate.getParent();
            if (parent != null) {
                parent.removeView(inflate);
            }
            return inflate;
        }

        inflate = inflater.inflate(R.layout.dir_recycler_view, container, false);

        recyclerView = inflate.findViewById(R.id.rv_list);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        noData = inflate.findViewById(R.id.no_data);

        // An empty list shows the no-data view and any other size hides it; refreshData repeats
        // this check after the list changes.
        if (mList.size() == 0) {
            if (noData != null && noData.getVisibility() == View.GONE) {
                noData.setVisibility(View.VISIBLE);

            }
        } else if (mList.size() != 0) {
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
        }


        return inflate;
    }


    public void onDirClickLlistener(onDirClick onDirClick) {
        this.onDirClick = onDirClick;
    }

    public void refreshData() {
        if (mList.size() == 0) {
            if (noData != null && noData.getVisibility() == View.GONE) {
                noData.setVisibility(View.VISIBLE);

            }
        } else if (mList.size() != 0) {
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
        }
        // The adapter stays null until onActivityCreated has run, so an early refresh only updates
        // the empty view.
        if (dirAdapter != null) {
            dirAdapter.notifyDataSetChanged();
        }

    }

    /**
     * index is a position in the shared list; only that row is rebound, and nothing happens before
     * the adapter exists.
     */
    public void refreshItemData(int index) {

        if (dirAdapter != null) {
            dirAdapter.notifyItemChanged(index);
        }
    }
}
