/*
 * Serializable multiple-choice question with four option texts and a correct answer, plus fields
 * that record whether it was done, answered right, which option was chosen and whether it is
 * favourited.
 */
package com.fendavio.vck.model.bean.exam;

import android.text.TextUtils;

import java.io.Serializable;

import org.torbevo.list.adapter.ItemBean;

public class ExamProblemModel implements ItemBean, Serializable {
	
	public String description;
	public String id;
	public String subject_id;
	public String question_id;

	public String A;
	public String B;
	public String C;
	public String D;

	public String answer;

	public int mine_correct;

	public int mine_mistake;

	public boolean isRight = false;
	public boolean isDone = false;

	public String wrongAnswer = null;//Z
	public int answerIndex = -1;//1,2,3 :A,B,C,D才是

	public String title;

	public boolean isCurrentShow = false;
	public String content;
	public String comment_count;
	public String star;

	public boolean isFav=false;


	/**
	 * Returns question_id when it is non-empty and falls back to id when question_id is null or
	 * empty.
	 */
	public String getId(){
		return TextUtils.isEmpty(question_id) ? id : question_id;
	}

	public boolean isFav(){
		return isFav;
	}


	@Override
	public String getTag9527() {
		return null;
	}
}
