/*
 * Runs the result of a score-adding request: it reports the new score to the page listener and
 * shows a toast that carries the score.
 */
package com.velbevik.show.widget;

import com.velbevik.show.R;
import com.velbevik.show.server.data.ScoreAddRes;

class ScoreToastRunnable implements Runnable {
  final CollegeShareView shareView;
  private final Object result;
  private final int resultCode;

  ScoreToastRunnable(CollegeShareView shareview, int i, Object localObject)
  {
    this.shareView = shareview;
    this.resultCode = i;
    this.result = localObject;
  }

  public void run()
  {
    // Only an HTTP-style result code of 200 is acted on; any other code, or a result without code
    // 1 and a nonzero score, shows nothing.
    if (this.resultCode == 200)
    {
      ScoreAddRes localScoreAddRes = (ScoreAddRes)this.result;
      if ((localScoreAddRes != null) && (localScoreAddRes.getCode() == 1) && (localScoreAddRes.getMyScoreInfo() != null) && (localScoreAddRes.getMyScoreInfo().getScore() != 0))
      {
        // The page listener is updated before the toast, and only when one is set.
        if (this.shareView.pageListener != null)
          this.shareView.pageListener.onPageChanged(localScoreAddRes.getMyScoreInfo().getScore());
        AddScoreToast localAddScoreToast = null;
        // 1002: invite, 1001: sign in, 1005: share
        if (this.shareView.scoreTaskId == 1002)
          localAddScoreToast = new AddScoreToast(this.shareView.activity, this.shareView.activity.getResources().getString(R.string.invite_success), localScoreAddRes.getMyScoreInfo().getScore());
        else if (this.shareView.scoreTaskId == 1001)
          localAddScoreToast = new AddScoreToast(this.shareView.activity, this.shareView.activity.getResources().getString(R.string.sign_in_success), localScoreAddRes.getMyScoreInfo().getScore());
        else if (this.shareView.scoreTaskId == 1005)
          localAddScoreToast = new AddScoreToast(this.shareView.activity, this.shareView.activity.getResources().getString(R.string.share_success), localScoreAddRes.getMyScoreInfo().getScore());
        // A task id other than 1002, 1001 or 1005 leaves the toast null, so nothing is shown even
        // though the score was passed on.
        if ((localAddScoreToast != null) && (localScoreAddRes.getMyScoreInfo().getScore() != 0))
          localAddScoreToast.show();
      }
    }
  }
}
