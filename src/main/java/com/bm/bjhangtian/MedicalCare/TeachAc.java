/*
 * Hosts two tabs, video and message, switched by a SegmentControl. Each tab's fragment is created
 * and added under the tag "video" or "message" the first time it is selected. After that it is
 * only shown or hidden. Every switch runs one transaction that hides both fragments and then
 * reveals the chosen one. On creation the activity looks up the fragments by tag so that ones the
 * FragmentManager restored are reused, then selects tab 0.
 */
package com.bm.bjhangtian.MedicalCare;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.bm.base.BaseActivity;
import com.bm.bjhangtian.R;
import com.bm.entity.TeachVideoClassEntity;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.ArrayList;

/**
 * 教学互动
 */
public class TeachAc extends BaseActivity {
    private Context context;

    private ImageButton ib_left;
    SegmentControl mSegmentHorzontal;
    private FragmentManager fragmentManager;
    private Fragment videoFragment;
    private Fragment messageFragment;
    /**
     * List read from the "data" intent extra; it is null when no extra was passed, and it is
     * public so code holding this activity can read it.
     */
    public ArrayList<TeachVideoClassEntity> entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_teach);
        this.context = this;
        entity = (ArrayList<TeachVideoClassEntity>) getIntent().getSerializableExtra("data");

        initView();
    }

    private void initView() {
        ib_left = findViewById(R.id.ib_left);

        mSegmentHorzontal = (SegmentControl) findViewById(R.id.segment_control);
        mSegmentHorzontal.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                setTabSelection(index);
            }
        });
        // 获取FragmentManager
        fragmentManager = getFragmentManager();
        // After the activity is recreated, the FragmentManager restores the added fragments.
        // Finding them by tag lets setTabSelection show them instead of adding a second copy into
        // R.id.content.
        videoFragment = fragmentManager.findFragmentByTag("video");
        messageFragment = fragmentManager.findFragmentByTag("message");
        // Opens on the video tab; the segment index matches the switch cases in setTabSelection, 0
        // for video and 1 for message.
        setTabSelection(0);


        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        initData();
    }


    /**
     * The null checks cover tabs that have not been opened yet, since their fragment is not
     * created until first selection.
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        // 如果此Fragment不为空，就将它隐藏起来
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
    }


    @SuppressLint("ResourceAsColor")
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index other than 0 or 1 commits a transaction that only hides both fragments.
        switch (index) {
            case 0:
                if (videoFragment == null) {
                    // 如果videoFragment为空，则创建一个并添加到界面上
                    videoFragment = new TeachVideoFragment();
                    transaction.add(R.id.content, videoFragment, "video");
                } else {
                    // 如果videoFragment不为空，则直接将它显示出来
                    transaction.show(videoFragment);
                }
                break;
            case 1:
                if (messageFragment == null) {
                    // 如果messageFragment为空，则创建一个并添加到界面上
                    messageFragment = new TeachMessageFragment();
                    transaction.add(R.id.content, messageFragment, "message");
                } else {
                    // 如果messageFragment不为空，则直接将它显示出来
                    transaction.show(messageFragment);
                }
                break;
        }
        // commit schedules the transaction on the main thread, so the hide and show take effect
        // together.
        transaction.commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Holds no loading; the intent data is read in onCreate.
     */
    private void initData() {

    }

}
