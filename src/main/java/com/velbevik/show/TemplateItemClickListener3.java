package com.velbevik.show;

import android.view.View;

class TemplateItemClickListener3 implements View.OnClickListener {
    final MakeupActivity activity;
    private final int groupPos;
    private final int itemPos;

    TemplateItemClickListener3(MakeupActivity makeupactivity, int i, int j) {
        super();
        this.activity = makeupactivity;
        groupPos = i;
        itemPos = j;
    }

    @Override
    public void onClick(View view) {
        activity.onTemplateSelected(groupPos, itemPos);
    }
}
