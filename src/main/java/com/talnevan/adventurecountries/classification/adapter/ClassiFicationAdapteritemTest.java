/*
 * Plain RecyclerView adapter for category items. Each row inflates classficationrvitemtwo, loads
 * the item image and shows its name. Taps are forwarded, with the row's position, to the
 * OnItemClickLitener given through setOnItemClickLitener.
 */
package com.talnevan.adventurecountries.classification.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.classification.bean.ClassiFicationBean;
import com.talnevan.adventurecountries.glide.GlideUtils;

import java.util.List;

public class ClassiFicationAdapteritemTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    private List<ClassiFicationBean.DataBean> mlist;


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public ClassiFicationAdapteritemTest(Context mContext, List<ClassiFicationBean.DataBean> list) {
         this.mContext = mContext;
        this.mlist=list;
        // The inflater is taken once from the context and reused for every row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view= inflater.inflate(R.layout.classficationrvitemtwo,parent,false);
       return   new ClassItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
       // onCreateViewHolder creates only ClassItemViewHolder, so every holder passes this check.
       if(holder instanceof ClassItemViewHolder){
           GlideUtils.into(mContext,mlist.get(position).getImages(),((ClassItemViewHolder)holder).imageView);
           ((ClassItemViewHolder)holder).textView.setText(mlist.get(position).getName());
       }
   // The listener is replaced on each bind, so a recycled view reports the position from its
   // latest bind.
   holder.itemView.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           // Reads the listener field at click time, so setOnItemClickLitener must be called
           // before any row is tapped.
           mOnItemClickLitener.onItemClick(holder.itemView,position);
       }
   });
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list passed in, held by reference, so changes the caller
        // makes show up after a notify call.
        return mlist.size();
    }
    class ClassItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        public ClassItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvvvvv);
            imageView = itemView.findViewById(R.id.ivvvvvv);
        }
    }

    public  interface OnItemClickLitener{
          void onItemClick(View itemView, int position);
    }
}
