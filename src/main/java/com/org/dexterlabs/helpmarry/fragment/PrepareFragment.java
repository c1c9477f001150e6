/*
 * Shows one wedding-preparation task as a card: its image, a budget line and a ready or not-ready
 * badge, and tapping it opens that task's own screen. newInstance packs the budget and the
 * Parcelable Task into the arguments. onCreateView unpacks them before init binds the views and
 * setViewInfo fills them, so the fragment must be created through newInstance.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.TaskDressActivity;
import com.org.dexterlabs.helpmarry.activity.TaskFourActivity;
import com.org.dexterlabs.helpmarry.activity.TaskHotelActivity;
import com.org.dexterlabs.helpmarry.activity.TaskTravelActivity;
import com.org.dexterlabs.helpmarry.activity.TaskWeddingComfirmActivity;
import com.org.dexterlabs.helpmarry.activity.TaskWeddingPhotoActivity;
import com.org.dexterlabs.helpmarry.activity.TaskWeddingPlannerActivity;
import com.org.dexterlabs.helpmarry.model.Task;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class PrepareFragment extends Fragment {

    Task task;
    ImageView img;
    ImageView img_already;
    TextView tv_text;

    int money;

    /**
     * The values go into the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static PrepareFragment newInstance(int money, Task t) {
        PrepareFragment prepareFragment = new PrepareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("money", money);
        bundle.putParcelable("task", t);
        prepareFragment.setArguments(bundle);
        return prepareFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.prepare_witch_fragment_layout,
                container, false);
        // getArguments is null if the fragment was built without newInstance, and the next line
        // would then throw.
        Bundle bundle = getArguments();
        money = bundle.getInt("money");
        task = (Task) bundle.getParcelable("task");

        init(view);
        setViewInfo();
        return view;
    }

    public void init(View v) {
        img = (ImageView) v.findViewById(R.id.img);
        img_already = (ImageView) v.findViewById(R.id.img_already);
        tv_text = (TextView) v.findViewById(R.id.tv_text);
        // The whole card root takes the click, not only the image.
        v.setOnClickListener(click);
        TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        util.setTypeFace(tv_text);
    }

    /**
     * task.getUrl() serves as the drawable resource id for the card image. State 0 shows the
     * not-ready badge, and any other state shows the already badge.
     */
    public void setViewInfo() {

        img.setImageResource(task.getUrl());
        tv_text.setText("预算：¥ " + money);
        if (task.getState() == 0) {
            img_already.setImageResource(R.drawable.not_ready);
        } else {
            img_already.setImageResource(R.drawable.already);
        }
    }

    /**
     * The destination is picked by the task's image resource: each of prepare1 to prepare7 maps to
     * one task screen, and any other resource makes the tap do nothing. Because matching is on the
     * image, two tasks sharing an image open the same screen.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (task.getUrl()) {
                case R.drawable.prepare1://点击酒店
                    intent = new Intent(getActivity(), TaskHotelActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.prepare2: //旅游
                    intent = new Intent(getActivity(), TaskTravelActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.prepare3: //摄影婚礼
                    intent = new Intent(getActivity(), TaskWeddingPhotoActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.prepare4:
                    intent = new Intent(getActivity(), TaskWeddingComfirmActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.prepare5: //跳转四大金刚
                    intent = new Intent(getActivity(), TaskFourActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.prepare6://礼服任务点击
                    intent = new Intent(getActivity(), TaskDressActivity.class);
                    startActivity(intent);
                    break;
                case R.drawable.prepare7:
                    intent = new Intent(getActivity(), TaskWeddingPlannerActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }

        }
    };
}
