package com.jh.news.news.activity;

import com.jh.common.collect.BaseCollectActivity;

/** The user's comments and the recommendations for them. */
public class MyCommentActivity extends BaseCollectActivity {
}
