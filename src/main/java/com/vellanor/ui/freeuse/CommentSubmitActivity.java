/*
 * Lets the user rate and write a comment for one ordered deal, or view a comment already posted.
 * onCreate reads the order id, the OrderDeal, the list position and the bought quantity from the
 * intent, finds the views and, when a deal is present, fills them. For a deal already commented,
 * the presenter fetches the comment and handlerComments locks the form read-only. Otherwise the
 * submit button builds a Comments object for the presenter, and handlerConfirmCommentResult
 * returns the position with result code 1001 on success.
 */
package com.vellanor.ui.freeuse;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.comment.Comments;
import com.vellanor.bean.order.OrderDeal;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.ui.freeuse.presenter.CommentSubmitPresenter;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

import nucleus5.factory.RequiresPresenter;

@RequiresPresenter(CommentSubmitPresenter.class)
public class CommentSubmitActivity extends BaseActivity<CommentSubmitPresenter> {

    private int order_id;
    private OrderDeal od;
    private ImageView imageview;
    private TextView name;
    private RatingBar ratingbar;
    private EditText commentText;
    private Button submitBtn;
    private TextView price;
    private TextView count;
    private int rating;
    private Comments comments = new Comments();
    private int position;
    private final int START = 0;
    private final int FLUSH = 1;
    /**
     * The store extra, shown as the quantity bought.
     */
    private int store;//已购数量
    private TextView tv_contentNum;
    /**
     * Cleared once an existing comment is shown, which stops updates to the remaining-characters
     * counter.
     */
    protected boolean canInput = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_submit_foot);
        setToolbarTitle("商品评价");
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the order id and -1 for position and store.
        order_id = intent.getIntExtra("orderId", 0);
        od = (OrderDeal) intent.getSerializableExtra("OrderDeal");
        position = intent.getIntExtra("position", -1);
	    store = intent.getIntExtra("store", -1);
        // findview must run before initview, because only findview assigns count and
        // tv_contentNum.
        findview();
        if (od != null) {
            initview(od);
        }
    }

    private void findview() {
        imageview = (ImageView) findViewById(R.id.imageview);
        name = (TextView) findViewById(R.id.name);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        commentText = (EditText) findViewById(R.id.commentText);
        tv_contentNum = (TextView) findViewById(R.id.tv_content_count);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        price = (TextView) findViewById(R.id.price);
        count = (TextView) findViewById(R.id.count);

	    commentText.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		    }

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    if(canInput){
				    // Shows the characters left out of 64: 10 typed shows 54; above 64 the counter
				    // keeps its last value.
				    if(s.length() <= 64){
					    tv_contentNum.setText(""+(64-s.length()));
				    }
			    }
		    }

		    @Override
		    public void afterTextChanged(Editable s) {

		    }
	    });
    }

    private void flushData(){
        // Needs od to be set; it is only called from initview, which runs when od is present.
        getPresenter().getComments(order_id, od.getDealId());
    }

    private void initview(OrderDeal od) {
        imageview = (ImageView) findViewById(R.id.imageview);
        name = (TextView) findViewById(R.id.name);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        commentText = (EditText) findViewById(R.id.commentText);
        submitBtn = (Button) findViewById(R.id.submitBtn);
        ImageUtil.load(this, od.getImg(), imageview, R.mipmap.ic_pig_circle);
        name.setText(od.getDealName());
        // Shows the store extra, so a missing extra reads as x -1.
        count.setText("x "+store);

        // An already commented deal gets no submit handler and loads the saved comment instead.
        if (od.isComment()) {
            flushData();
        } else {
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = commentText.getText().toString();
                    // Only empty text is rejected; TextUtils.isEmpty checks length, so
                    // whitespace-only text passes.
                    if (TextUtils.isEmpty(s)) {
                        Toast.toastShort("请输入您的评论");
                        return;
                    }
                    // The rating is truncated to an int: 3.5 stars are sent as a score of 3.
                    rating = (int) ratingbar.getRating();
                    Comments comments = new Comments();
                    comments.setC(s);
                    comments.setDeal_id(od.getDealId());
                    comments.setOrderId(order_id);
                    comments.setScore(rating);
                    comments.setTime(Util.formatNowDate());
                    getPresenter().confirmComments(comments);

                }
            });
        }
    }

    /**
     * A null result leaves the form editable.
     */
    public void handlerComments(Comments comments){
        if (comments != null) {
            ratingbar.setRating(comments.getScore());
            // Making the bar an indicator and disabling the text field shows the saved comment
            // read-only.
            ratingbar.setIsIndicator(true);
            commentText.setText(comments.getC());
            commentText.setEnabled(false);
            submitBtn.setVisibility(View.GONE);
	        canInput = false;
	        tv_contentNum.setVisibility(View.INVISIBLE);
        }
    }
    public void handlerConfirmCommentResult(SupperResult result) {
        if(result.isSuccess()){
            Toast.toastShort("评论提交成功");
            // Marks the deal as commented, and the caller gets back the position through result
            // code 1001 to update that row.
            od.setComment(true);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(1001, intent);
            finish();
        }else{
            Toast.toastShort(result.getMsg());
        }

    }
}
