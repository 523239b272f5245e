/*
 * Subclass of BaseActivity that adds no members of its own.
 */
package com.jh.fragment;

import com.jh.app.util.BaseActivity;

public class JHFragmentActivity extends BaseActivity {
}
