/*
 * Keeps a fixed pool of MAX_FACES box views, added to the preview layout once at construction, and
 * positions them over detected faces. showFaces makes each box 10% larger than its face with a
 * 120-pixel minimum, centers it on the face and hides the unused slots; a null result hides
 * everything. A translucent overlay view is placed at the same position as the boxes.
 */
package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.engine.def.MFaceResult;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera365.R;

public class FaceUI {
    // various definitions
    private static final int MAX_FACES = 10;

    // data members
    private View[] faceViews = null;
    private ImageView background;
    private Context context = null;
    private PreviewLayout layout = null;

    // constructor & initializers
    FaceUI(Context c, PreviewLayout l) {
        context = c;
        layout = l;
        createViews();
    }

    // interface methods
    void showFaces(MFaceResult info, int highLightIndex)
    {
        if (info != null)
        {
            for (int i=0; i<info.facenumber; i++)
            {
                // Example: a 200x100 face gives 220x110, then the height is raised to the 120
                // minimum, so the box is 220x120.
                int sx = (int)(info.face[i].width()*1.1F);
                int sy = (int)(info.face[i].height()*1.1F);
                if ( sx < 120 )
                    sx = 120;
                if ( sy < 120 )
                    sy = 120;
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(sx, sy);
                // Margins center the box on the face; e.g. center (300, 200) with a 220x120 box
                // gives left 190 and top 140.
                p.leftMargin = info.face[i].centerX() - sx/2;
                p.topMargin = info.face[i].centerY() - sy/2;
                faceViews[i].setLayoutParams(p);
                faceViews[i].setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
                // The overlay takes each box's params in turn, so after the loop it sits over the
                // last face in the result.
                background.setLayoutParams(p);
            }
            // Slots past the face count are hidden; the overlay is hidden only when the result has
            // no faces.
            for (int i=info.facenumber; i<MAX_FACES; i++)
            {
                faceViews[i].setVisibility(View.INVISIBLE);
                if (info.facenumber == 0)
                    background.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            //set all invisiable
            hideFaces();
        }
    }

    void hideFaces()
    {
        for (int i=0; i<MAX_FACES; i++)
        {
            faceViews[i].setVisibility(View.INVISIBLE);
            background.setVisibility(View.INVISIBLE);
        }
    }

    // private methods
    private void createViews() {
        // Every pool view starts invisible and is added to the layout here once; later calls only
        // toggle visibility and layout params.
        faceViews = new View[MAX_FACES];
        for (int i=0; i<MAX_FACES; i++)
        {
            faceViews[i] = new View(context);
            faceViews[i].setBackgroundResource(R.drawable.camera_face_follow);
            faceViews[i].setVisibility(View.INVISIBLE);
            background = new ImageView(context);
            // ARGB color: white at partial alpha, so the preview shows through.
            background.setBackgroundColor(0x50FFFFFF);
            background.setVisibility(View.INVISIBLE);

            layout.addView(faceViews[i]);
            layout.addView(background);
        }
    }
}
