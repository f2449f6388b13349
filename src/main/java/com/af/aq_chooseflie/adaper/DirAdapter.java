/*
 * Binds a list of Mulu entries to the rows of a RecyclerView, one dir_item layout per entry.
 * onBindViewHolder chooses the icon and which controls show from the entry: directory, image file
 * or other file. Clicks on the row area or on the checkbox go to the single onCheckBoxClik
 * listener set through onCheckBoxClikListener, which receives the entry and its CheckBox. The list
 * is held by reference, so the owner changes its contents and then calls the notify methods.
 */
package com.af.aq_chooseflie.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.utils.FileUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class DirAdapter  extends RecyclerView.Adapter<DirAdapter.ViewHolder> {
    /**
     * Only VIEW_TYPE_NORMAL is ever returned by getItemViewType, so every position takes the
     * binding branch in onBindViewHolder.
     */
    public static final  int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_NODATA = 1;
    public static final int VIEW_TYPE_FOOTER = -1;
    private Context mContext;
    /**
     * Held by reference, so getItemCount tracks the caller's list as it grows or shrinks.
     */
    private List<Mulu> mList;
    /**
     * Must be set through onCheckBoxClikListener before any row is clicked, because both click
     * handlers call it without a null check.
     */
    private DirAdapter.onCheckBoxClik onCheckBoxClik;
    private View mNoData;
    public DirAdapter(Context context, List<Mulu> mList, View noData) {
        this.mContext = context;
        this.mList = mList;
        this.mNoData = noData;
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void onCheckBoxClikListener(DirAdapter.onCheckBoxClik onCheckBoxClik){
        this.onCheckBoxClik = onCheckBoxClik;
    }

    /**
     * The receiver gets the row's CheckBox as well as the entry, so it can read or change the box
     * state directly.
     */
    public interface onCheckBoxClik{
        void onCheckBoxClikListener(Mulu mulu,CheckBox cb_box);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull  final DirAdapter.ViewHolder viewHolder, int i) {
        // If anything throws while binding, the error is printed and the row keeps whatever its
        // views showed before.
        try{
            if (viewHolder.getItemViewType() == VIEW_TYPE_NORMAL) {
                final Mulu mulu = mList.get(i);
                viewHolder.tv_name.setText(mulu.getName());
                viewHolder.tv_time.setText(mulu.getTime());
                viewHolder.tv_size.setText(mulu.getSize());
                // Three display cases: a directory gets the folder icon, a hidden checkbox and a
                // visible file_item; an image suffix loads a thumbnail from the file path; any
                // other type gets the icon from getFileTypeImageId. Both file cases show the
                // checkbox and hide file_item.
                if(mulu.getDirectory()){
                    Glide.with(mContext) //activity 上下文
                            .load(R.mipmap.folder) //文件夹图标
                            .into(viewHolder.iv_icon);
                    viewHolder.cb_box.setVisibility(View.GONE);
                    viewHolder.file_item.setVisibility(LinearLayout.VISIBLE);
                }else if(FileUtils.checkSuffix(mulu.getType(), new String[]{"jpg","png","gif","webp"})){
                    Glide.with(mContext) //activity 上下文
                            .load(mulu.getPath()) //文件路径
                            .into(viewHolder.iv_icon);
                    viewHolder.cb_box.setVisibility(View.VISIBLE);
                    viewHolder.file_item.setVisibility(LinearLayout.GONE);
                }else{
                    Glide.with(mContext) //activity 上下文
                            .load(FileUtils.getFileTypeImageId(mContext,mulu.getType())) //文件类型图标
                            .into(viewHolder.iv_icon);
                    viewHolder.cb_box.setVisibility(LinearLayout.VISIBLE);
                    viewHolder.file_item.setVisibility(LinearLayout.GONE);
                }
                // The box state is taken from the model on each bind, so a changed
                // Mulu.getChecked() shows up after notifyItemChanged.
                viewHolder.cb_box.setChecked(mulu.getChecked());
                viewHolder.cb_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DirAdapter.this.onCheckBoxClik.onCheckBoxClikListener(mulu,viewHolder.cb_box);
                    }
                });
                // file_item is only visible for directories, so for a directory this row area is
                // the click target instead of the hidden checkbox.
                viewHolder.file_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DirAdapter.this.onCheckBoxClik.onCheckBoxClikListener(mulu,viewHolder.cb_box);
                    }
                });
            }
        }catch (Exception e){
            System.out.println(e);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;

    }


    /**
     * 创建ViewHolder 填充item  相当于listview  的getView()方法
     * @param viewGroup
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public DirAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dir_item,viewGroup,false);

        DirAdapter.ViewHolder holder = new DirAdapter.ViewHolder(view);
        // Marks the holder as not recyclable, so RecyclerView does not return it to its pool for
        // reuse at another position.
        holder.setIsRecyclable(false);

        return holder;
    }
    /**
     * Looks up the six child views of dir_item once per holder so binding does not search the view
     * tree again.
     */
    public class ViewHolder  extends RecyclerView.ViewHolder {
        LinearLayout file_item;
        CheckBox cb_box;
        TextView tv_name;
        ImageView iv_icon;
        TextView tv_time;
        TextView tv_size;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //初始化控件

           this.file_item = itemView.findViewById(R.id.file_item);

           this.cb_box = itemView.findViewById(R.id.cb_box);

           this.tv_name = itemView.findViewById(R.id.tv_name);

           this.iv_icon = itemView.findViewById(R.id.iv_icon);

           this.tv_time = itemView.findViewById(R.id.tv_time);

           this.tv_size = itemView.findViewById(R.id.tv_size);
        }
    }
}
