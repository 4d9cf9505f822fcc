/*
 * Loads and submits the comments of one order for CommentSubmitActivity. Each public method builds
 * a user-service request, passes it to the base presenter's simpleRestartableLatestCache helper,
 * and forwards the response to a matching handler on the view. Each success callback then calls
 * stop.
 */
package com.vellanor.ui.freeuse.presenter;

import android.os.Bundle;

import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.comment.Comments;
import com.vellanor.http.HttpProvider;
import com.vellanor.ui.base.BasePresenter;
import com.vellanor.ui.freeuse.CommentSubmitActivity;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

public class CommentSubmitPresenter extends BasePresenter<CommentSubmitActivity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fetches the comments for this user and order and passes them to the view's handlerComments.
     * It then stops id 2, the same id the request was registered under.
     */
    public void getComments(int userId,int orderId) {
        Observable<Comments> observable = HttpProvider.getInstance().getUserService().getComments(userId, orderId);
        simpleRestartableLatestCache(2, observable, new BiConsumer<CommentSubmitActivity, Comments>() {
            @Override
            public void accept(CommentSubmitActivity commentSubmitActivity, Comments comments) {
                commentSubmitActivity.handlerComments(comments);
                stop(2);
                }
        });
    }

    /**
     * Sends the edited Comments back through the overload that takes no id, while its callback
     * stops id 0.
     */
    public void confirmComments(Comments comments) {
        Observable<SupperResult> observable = HttpProvider.getInstance().getUserService().submitComments(comments);
        simpleRestartableLatestCache(observable, new BiConsumer<CommentSubmitActivity, SupperResult>() {
            @Override
            public void accept(CommentSubmitActivity commentSubmitActivity, SupperResult result) {
              commentSubmitActivity.handlerConfirmCommentResult(result);
              stop(0);
                }
          });
    }

}
