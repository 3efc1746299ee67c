/*
 * Binds product comment rows: user name, time, text and avatar. When a comment has an image list,
 * the row's nested horizontal RecyclerView gets a fresh EvaluationitemAdapter over those image
 * URLs. Tapping an image opens AllEvaluationBigPictureActivity with the full list and the tapped
 * position.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.activity.AllEvaluationBigPictureActivity;
import com.talnevan.adventurecountries.classification.bean.GoodsCommentsBeanM;
import com.talnevan.adventurecountries.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AllEvaluationAdapter extends BaseQuickAdapter<GoodsCommentsBeanM.DataBean, BaseViewHolder> {
    private Context mContext;
    private List<GoodsCommentsBeanM.DataBean> mlist;
    private TextView tv_all;
    private TextView tv_goodEvaluation;
    private TextView tv_halfEvaluation;
    private TextView tv_poorEvaluation;
    private EvaluationitemAdapter evaluationitemAdapter;

    public AllEvaluationAdapter(Context context, int layoutResId, @Nullable List<GoodsCommentsBeanM.DataBean> data, TextView tv_all, TextView tv_goodEvaluation, TextView tv_halfEvaluation, TextView tv_poorEvaluation) {
        super(layoutResId, data);
        mContext=context;
        mlist=data;
        this.tv_all=tv_all;
        this.tv_goodEvaluation=tv_goodEvaluation;
        this.tv_halfEvaluation=tv_halfEvaluation;
        this.tv_poorEvaluation=tv_poorEvaluation;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsCommentsBeanM.DataBean item) {
        helper.setText(R.id.tv_username,item.getUsername());
        // Concatenating "" turns the time value into a string, whatever type the getter returns.
        helper.setText(R.id.tv_EvaluationTime,item.getInput_time()+"");
        helper.setText(R.id.tv_EvaluationContent,item.getContent());
        GlideUtils.into(mContext,item.getUser_img(), (ImageView) helper.getView(R.id.iv_Headportrait));
        // Rows are recycled, so the image strip is hidden for a null list and made visible again
        // in the else branch; dropping either call would let a reused row keep the wrong
        // visibility.
        if(item.getSrc_s()==null){
            helper.getView(R.id.rv_evaluationImage2).setVisibility(View.GONE);
        }else {
            RecyclerView recyclerView= (RecyclerView) helper.getView(R.id.rv_evaluationImage2);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            List<String> src_s=item.getSrc_s();
            // A new layout manager and adapter are built on every bind, and the
            // evaluationitemAdapter field keeps only the one from the latest bound row.
            evaluationitemAdapter=new EvaluationitemAdapter(mContext,R.layout.allevaluationitem3,src_s);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(evaluationitemAdapter);
            evaluationitemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    Intent intent=new Intent();
                    intent.setClass(mContext, AllEvaluationBigPictureActivity.class);
                    // Sends the row's whole image list with the tapped index, so the viewer can
                    // open at that image.
                    intent.putStringArrayListExtra("src_s", (ArrayList<String>) src_s);
                    intent.putExtra("positionBigPicture",position);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
