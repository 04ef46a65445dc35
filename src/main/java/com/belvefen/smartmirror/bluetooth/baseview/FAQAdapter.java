/*
 * Feeds an FAQ list from one flat string array of alternating questions and answers, with one row
 * per pair. Rows are inflated once and then reused, and a holder object caches the three child
 * views so that reused rows skip repeated lookups. Two fixed rows also show an answer image.
 */
package com.belvefen.smartmirror.bluetooth.baseview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvefen.smartmirror.R;

public class FAQAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private String[] list;
    public FAQAdapter(Context context, String[] list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Integer division drops a trailing unpaired string, so 29 strings give 14 rows.
        return list.length/2;
    }

    @Override
    public Object getItem(int i) {
        // Returns the question for row i, which sits at index 2i; its answer is at 2i+1.
        return list[i*2];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
    	ViewHolder mHolder;
    	if(view == null){
    		view = inflater.inflate(R.layout.faq_item, null);
    		mHolder = new ViewHolder();
    		mHolder.questionText = (TextView ) view.findViewById(R.id.faqQuestionText);
    		mHolder.answerText = (TextView) view.findViewById(R.id.faqAnswerText);
    		mHolder.answerImg1 =(ImageView) view.findViewById(R.id.answerImg1);
    		view.setTag(mHolder);
    	}else{
    		mHolder = (ViewHolder) view.getTag();
    	}
    	
    	// list holds question/answer pairs; items 1 and 13 show an image
    	mHolder.questionText.setText(list[i*2]);
    	mHolder.answerText.setText(list[i*2+1]);
    	if(i==1){
    		mHolder.answerImg1.setVisibility(View.VISIBLE);
    		mHolder.answerImg1.setImageResource(R.drawable.faq2);
    	}else if(i == 13){
    		mHolder.answerImg1.setVisibility(View.VISIBLE);
    		mHolder.answerImg1.setImageResource(R.drawable.faq1);
    	}else{
    		// A reused view may come from an image row, so every other row must hide the image
    		// explicitly.
    		mHolder.answerImg1.setVisibility(View.GONE);
    	}
        return view;
    }
    
    private class ViewHolder{
        TextView questionText;
        TextView answerText;
        ImageView answerImg1;
    }
}
