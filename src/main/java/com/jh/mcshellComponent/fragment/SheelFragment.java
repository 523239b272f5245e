/*
 * Hosts the message-center shell screen. On creation it asks the user to log in if nobody is
 * logged in. Each time its view is built, or a login broadcast asks for it, it runs an
 * organization-membership check while a progress dialog shows. The check's answer sets isOrg and
 * calls initView, which wires the title-bar buttons, embeds the view supplied by the
 * message-center component (or reveals a no-data layout) and builds the dropdown popup with that
 * flag. It is registered on EventControler from onCreate to onDestroy, and on the local broadcast
 * manager from onCreateView to onDestroyView.
 */
package com.jh.mcshellComponent.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.chatPlatformInterface.constants.ChatPlatformConstants;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.login.CheckOrgUserTask;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.bean.CheckOrgUserDto;
import com.jh.common.login.callback.ICallBack;
import com.jh.component.Components;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactFriendShellComponentInterface.interfaces.IopenInterface;
import com.jh.eventControler.EventControler;
import com.jh.mcshellComponent.core.IsetTitle;
import com.jh.mcshellComponent.core.Ititle;
import com.jh.mcshellComponent.core.Ivisible;
import com.jh.mcshellComponent.lintener.OnClickLintenerPOPpWindow;
import com.jh.mcshellComponent.view.POPpWindow;
import com.jh.mcshellComponentInterface.event.ReDrawEventMC;
import com.jh.mcshellComponentInterface.interfaces.IMCShellOpenInterface;
import com.jh.messagecentercomponentinterface.interfaces.MessageCenterConstants;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.util.DensityUtil;
import com.jinher.commonlib.R;

public class SheelFragment extends Fragment implements View.OnClickListener, IsetTitle {
    /**
     * Static, so every instance of this fragment shares the executor, and every org check is
     * submitted through it.
     */
    private static ConcurrenceExcutor concurrenceExcutor = new ConcurrenceExcutor(1);
    private IMCShellOpenInterface mcShell;
    private Button menuButton;
    private View childView;
    /**
     * Result of the latest org check; a failed check sets it to false. It is handed to POPpWindow
     * when the popup is built.
     */
    private boolean isOrg;
    private ProgressDialog mProgressDialog;
    private LinearLayout netnotdate;
    private POPpWindow popWindow;
    private View returnBt;
    private TextView title;
    private View view;
    /**
     * Menu entry taken from the arguments, read in onCreate and again in setTitle; it stays null
     * without arguments. It decides whether login is forced and which title shows.
     */
    private JHMenuItem item = null;
    /**
     * Hears both login actions on the local broadcast manager. login_content 1 reruns the org
     * check and view build on the stored root. 2 reopens login only for a default-load item while
     * nobody is logged in. A missing extra reads as 0, which does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("Login_save_userinfo".equalsIgnoreCase(action) || "com.jh.login.broadcast".equalsIgnoreCase(action)) {
                int num = intent.getIntExtra("login_content", 0);
                if (num == 1) {
                    if (view != null) {
                        initMCData(view);
                    }
                } else if (num == 2 && item != null && item.isDefaultLoad() && !ILoginService.getIntance().isUserLogin()) {
                    LoginActivity.startLogin(getActivity(), true);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventControler.getDefault().register(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.item = (JHMenuItem) arguments.getSerializable("JHMenuItem");
            // Global flag, true only for a default-load item; it is left unchanged when there are
            // no arguments.
            ChatPlatformConstants.isForbidden = this.item != null && this.item.isDefaultLoad();
        }
        // Login is started without a logged-in user; its second argument is true only for a
        // default-load item.
        if (!ILoginService.getIntance().isUserLogin()) {
            LoginActivity.startLogin(getActivity(), this.item != null && this.item.isDefaultLoad());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so the login receiver can rebuild this same root later.
        this.view = inflater.inflate(R.layout.mcshell_component_fragment, null);
        // The check starts before the receiver is registered; the returned view has no buttons
        // wired until the check's callback runs initView.
        initMCData(this.view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("Login_save_userinfo");
        filter.addAction("com.jh.login.broadcast");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppSystem.getInstance().getContext());
        manager.registerReceiver(this.receiver, filter);
        return this.view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Dismissing the dialog covers a check still
        // pending when the view goes away.
        LocalBroadcastManager.getInstance(AppSystem.getInstance().getContext()).unregisterReceiver(this.receiver);
        if (this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    // Checks whether the current user belongs to the organization, then builds the view.
    private void initMCData(final View view) {
        // Cleared so initView builds a new popup carrying the new isOrg value instead of keeping
        // the one from an earlier check.
        this.popWindow = null;
        try {
            initProgressDialog();
            // Each call shows a new dialog. The local copy lets the callback dismiss its own
            // call's dialog even after a later call has replaced mProgressDialog.
            final ProgressDialog progressDialog = this.mProgressDialog;
            ICallBack<String> callBack = new ICallBack<String>() {
                @Override
                public void success(boolean isSuccess) {
                    // Both callbacks dismiss this call's dialog and build the view. Buttons, title and
                    // popup exist only after the org check answers. A failure counts as not
                    // belonging to the org. A check that answers after the fragment has left its
                    // activity builds nothing.
                    if (!isAdded()) {
                        return;
                    }
                    progressDialog.dismiss();
                    isOrg = isSuccess;
                    initView(view);
                }

                @Override
                public void fail(String errorMessage) {
                    if (!isAdded()) {
                        return;
                    }
                    progressDialog.dismiss();
                    isOrg = false;
                    initView(view);
                }
            };
            CheckOrgUserDto dto = new CheckOrgUserDto();
            // The check pairs the orgId read from assets/appId.xml with the current user id.
            String orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");
            dto.setOrgId(orgId);
            dto.setUserId(ContextDTO.getCurrentUserId());
            concurrenceExcutor.executeTaskIfNotExist(new CheckOrgUserTask(dto, callBack));
        } catch (Exception e) {
            // If anything here throws, only the stack trace is printed and initView does not run
            // for this call.
            e.printStackTrace();
        }
    }

    private void initView(View view) {
        // initView can run again on the same root after a later check, so lookups and listeners
        // are set again each time.
        this.menuButton = view.findViewById(R.id.button$);
        this.menuButton.setOnClickListener(this);
        this.title = view.findViewById(R.id.mcshell_component_tile);
        this.returnBt = view.findViewById(R.id.mcshell_component_return);
        this.returnBt.setOnClickListener(this);
        ((LinearLayout) view).removeView(this.childView);
        this.childView = null;
        // Looked up by component name. A null result leads to the no-data layout instead of an
        // embedded view.
        this.mcShell = (IMCShellOpenInterface) ImplerControl.getInstance().getImpl(MessageCenterConstants.ComponentName, "IMCShellOpenInterface", null);
        if (this.mcShell != null) {
            this.childView = this.mcShell.getView(view.getContext());
        }
        if (this.childView != null) {
            // The cast below needs the inflated root to be a LinearLayout.
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            childParams.gravity = Gravity.CENTER_VERTICAL;
            this.childView.setLayoutParams(childParams);
            ((LinearLayout) view).addView(this.childView);
        } else {
            this.netnotdate = view.findViewById(R.id.netnotdate);
            this.netnotdate.setVisibility(View.VISIBLE);
        }
        setTitle();
        final Button contact = view.findViewById(R.id.mcshell_component_to_contactfriend);
        String contactfriendValue = AppSystem.getInstance().readXMLFromAssets("appId.xml", "contactFriend");
        // The contact button shows only when the CABShell component is present and appId.xml sets
        // contactFriend to "1".
        if (Components.hasComponent("CABShell") && contactfriendValue.equals("1")) {
            contact.setVisibility(View.VISIBLE);
        } else {
            contact.setVisibility(View.GONE);
        }
        // The root also uses this fragment as its click listener; onClick ignores ids it does not
        // match.
        view.setOnClickListener(this);
        contact.setOnClickListener(this);
        // initMCData has just cleared popWindow, so each check builds one popup with the current
        // isOrg.
        if (this.popWindow == null) {
            OnClickLintenerPOPpWindow dismissListener = new OnClickLintenerPOPpWindow() {
                @Override
                public void dismissPOPpWindow() {
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                }
            };
            // POPpWindow reports through setVsible whether the menu button should show; on false
            // the contact button takes its place.
            Ivisible visible = new Ivisible() {
                @Override
                public void setVsible(boolean show) {
                    if (menuButton != null && show) {
                        menuButton.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (menuButton != null) {
                        // Move the contact button into the place of the hidden menu button.
                        RelativeLayout.LayoutParams contactParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(getActivity(), 28.0f), DensityUtil.dip2px(getActivity(), 28.0f));
                        // A 28dp square, vertically centred, 10dp from the right edge.
                        contactParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        contactParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        contactParams.rightMargin = DensityUtil.dip2px(getActivity(), 10.0f);
                        contact.setLayoutParams(contactParams);
                        menuButton.setVisibility(View.GONE);
                    }
                }
            };
            // The cast needs the root's context to be an Activity. The org flag is fixed when the
            // popup is built.
            this.popWindow = new POPpWindow((Activity) view.getContext(), dismissListener, visible, this.isOrg);
            // Losing focus closes the popup; setFocusable(true) below lets it take focus at all.
            this.popWindow.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        popWindow.dismiss();
                    }
                }
            });
            this.popWindow.setFocusable(true);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the red point when the fragment goes away, then leaves the event bus joined in
        // onCreate.
        if (this.mcShell != null) {
            this.mcShell.removeRedPoint();
        }
        EventControler.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Return finishes the host activity. Contact opens the CABShell contact screen if an
        // implementation exists. The menu button shows the popup only once a check has built it.
        if (R.id.mcshell_component_return == v.getId()) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else if (R.id.mcshell_component_to_contactfriend == v.getId()) {
            IopenInterface ioi = (IopenInterface) ImplerControl.getInstance().getImpl("CABShell", "IopenInterface", null);
            if (ioi != null) {
                ioi.startContactShellActivity(getActivity());
            }
        } else if (R.id.button$ == v.getId() && this.popWindow != null) {
            // Drops the popup from the menu button, shifted 110dp left and 11dp down, in pixels
            // for the current density.
            this.popWindow.showAsDropDown(v, DensityUtil.dip2px(getActivity(), -110.0f), DensityUtil.dip2px(getActivity(), 11.0f));
            this.popWindow.update();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Global flag telling whether the message fragment is on screen. Showing it also
            // clears the red point.
            MessageCenterConstants.mssageFragmentShow = false;
        } else {
            MessageCenterConstants.mssageFragmentShow = true;
            if (this.mcShell != null) {
                this.mcShell.removeRedPoint();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setTitle(String str) {
        // Used by the host through Ititle. It does nothing before initView has found the title
        // view.
        if (this.title != null) {
            this.title.setText(str);
        }
    }

    /**
     * A host implementing Ititle gets this fragment as its title setter and shows the return
     * button. When arguments exist, the button is made INVISIBLE afterwards, so the arguments
     * win.
     */
    private void setTitle() {
        Activity ac = getActivity();
        if (ac instanceof Ititle) {
            Ititle set = (Ititle) ac;
            set.setTitle(this);
            this.returnBt.setVisibility(View.VISIBLE);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.item = (JHMenuItem) arguments.getSerializable("JHMenuItem");
            this.returnBt.setVisibility(View.INVISIBLE);
        }
        // A default-load item shows the app name and any other item shows its own name; with no
        // item the title is left as it is.
        if (this.item != null && this.item.isDefaultLoad()) {
            setTitle(AppSystem.getInstance().getAPPName());
        } else if (this.item != null) {
            setTitle(this.item.getName());
        }
    }

    private void initProgressDialog() {
        // A new dialog on every call. The back key can cancel it but an outside touch cannot. Its
        // cancel listener does nothing, so the check's callback still dismisses it later.
        this.mProgressDialog = new ProgressDialog(getActivity());
        this.mProgressDialog.setMessage(getString(R.string.getOrgInfo));
        this.mProgressDialog.setCanceledOnTouchOutside(false);
        this.mProgressDialog.setCancelable(true);
        this.mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        this.mProgressDialog.show();
    }

    /**
     * Runs on the main thread. A home event shows the app name; any other event shows the item's
     * name if an item exists.
     */
    public void onEventMainThread(ReDrawEventMC event) {
        if (event != null) {
            if (event.isHome()) {
                setTitle(AppSystem.getInstance().getAPPName());
            } else if (this.item != null) {
                setTitle(this.item.getName());
            }
        }
    }
}
