/*
 * Exposes openMode to the uni-app JS side: it records the optional sort settings and the JS
 * callback, then starts MainActivity for a result. When picking finishes, onCallBack on the stored
 * mOpenMode instance hands the chosen entries back through that callback, so openMode must run
 * first. The settings are static and process-wide, so each call overwrites those of the previous
 * one.
 */
package com.af.aq_chooseflie.uni;

import android.app.Activity;
import android.content.Intent;

import com.af.aq_chooseflie.activity.MainActivity;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.utils.SortComparator;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

public class openMode extends UniModule {
    public static openMode mOpenMode;

    @UniJSMethod(uiThread = true)

    public void openMode(JSONObject options, UniJSCallback callback) {
        System.out.println(options);
        // Only "time" or "size" is taken; any other value keeps the earlier sortType, which starts
        // as "time".
        if (options.getString("sortType") != null && !options.getString("sortType").isEmpty()) {
            if ("time".equals(options.getString("sortType")) || "size".equals(options.getString("sortType"))){
                sortType =  options.getString("sortType");
                System.out.println();
            }

        }
        // Only an exact "DESC" selects descending; any other non-empty value, even "desc", selects
        // ascending.
        if (options.getString("sortEnum") != null && !options.getString("sortEnum").isEmpty()) {
            if( "DESC".equals(options.getString("sortEnum")) ){
                mSortEnum = SortComparator.SortEnum.DESC;
            }else {
                mSortEnum = SortComparator.SortEnum.ASC;
            }
        }


        mOptions = options;
        mCallback = callback;
        mOpenMode = this;

        // The module's context is cast to Activity, so the module must be hosted in an Activity
        // for startActivityForResult to work.
        Intent intent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
        intent.putExtra("methods", "async");
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
    }

    private UniJSCallback mCallback;
    public static JSONObject mOptions;
    public static int REQUEST_CODE = 1666;
    public static SortComparator.SortEnum mSortEnum = SortComparator.SortEnum.DESC;
    public static String sortType = SortComparator.SORT_TYPE_TIME;

    /**
     * Mutates the given entries in place, then wraps a copy of the list in {code: "success", res:
     * [...]} for the JS callback.
     */
    public void onCallBack(List<Mulu> data) {
        for (Mulu mulu : data) {
            mulu.setChecked(null);
            mulu.setDirectory(null);
            mulu.setPathHolp("file:///" + mulu.getPath());
        }
        ArrayList<Mulu> mulus = new ArrayList<Mulu>();
        mulus.addAll(data);
        JSONObject object = new JSONObject();
        object.put("code", "success");
        object.put("res", mulus);
        mCallback.invoke(object);
    }

}
