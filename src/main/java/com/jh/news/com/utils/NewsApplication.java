/*
 * Turns incoming push messages into system notifications, in-app news dialogs, red-point events
 * and saved system-message records, and holds some app-wide news state. handleMessage parses each
 * message into an AppMessage and branches on its app type, or on the event's product type and
 * second type for merged messages. Several branches queue a Runnable in one of six per-kind lists
 * and start delayHandler, which posts queued Runnables on the main thread at 5-second intervals
 * until that list is empty. A lazily created singleton shares these lists, the listener fields and
 * the lazily opened "notifiOnOff" preferences, while the context, user, thread pool and default
 * news id and name are static.
 */
package com.jh.news.com.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.DependencyManage.ContactReflection;
import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.IActivityPause;
import com.jh.common.messagecenter.DefaultMessageHandler;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.component.format.Format;
import com.jh.component.format.FormatConfigLoader;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.lbscomponentinterface.interfaces.ILBSInterfaceManager;
import com.jh.news.com.message.AppMessage;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.news.activity.MyCommentActivity;
import com.jh.news.news.activity.MyCommentAndFavouriteActivity_new;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.IPartArrive;
import com.jh.news.news.model.IRemoveHotPoint;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.news.mycommentandfavourite.ToNewsContentByNewsStatus;
import com.jh.news.start.activity.IFaceTheme;
import com.jh.news.usercenter.model.MessageMerge;
import com.jh.news.usercenter.model.User;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.newui.CustomShared;
import com.jh.news.v4.newui.RecommentsDotImpl;
import com.jh.news.v4.newui.RedPointManagement;
import com.jh.news.v4.newui.ToastNewsDialogImpl;
import com.jh.newspubliccomponent.plug_in.CommerciaPlug_in;
import com.jh.newspubliccomponent.plug_in.StartpagePlug_in;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.publiccomtactinterface.model.MessageBody;
import com.jh.publicwebviewcomponentinterface.interfaces.IOAMessageInfoManager;
import com.jh.settingcomponentinterface.constants.SettingConstants;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.NewsAllMessageEvent;
import com.jh.templateinterface.event.RedPointEvent;
import com.jh.templateinterface.limit.GetAuthority;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;
import com.jinher.commonlib.R;
import com.template.SocketMessageControler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsApplication {
    /**
     * Fixed notification ids passed to NotifyManager, one per message kind. The same-app and
     * merged kinds pass the id as both request code and notification id. The other kinds pass
     * their own request codes (17, 18, 21 or 23) with these ids.
     */
    public static final int NOTIFY_ID_NEWS = 11232;          //新闻
    public static final int NOTIFY_ID_SYSTEM = 22131;        //系统消息
    public static final int NOTIFY_ID_COMMENT = 44131;       //评论
    public static final int NOTIFY_ID_COMMENTMERGE = 88191; // 评论合并
    public static final int NOTIFY_ID_PRAISE = 55232;        //点赞
    public static final int NOTIFY_ID_PRAISEMERGE = 77232;   // 点赞合并
    public static final int NOTIFY_ID_SAMEAPP = 66131;       //同应用
    public static final int NOTIFY_ID_RECOMMENT = 33212;     //推荐消息
    public static final int NOTIFY_ID_RECOMMENTMERGE = 99131; // 推荐合并

    /**
     * Handler what-codes for the system-message and news queues. They must stay distinct from
     * RECOMMENTS, TOASTNEWSDIALOG, COMMENTSUBMISSION and PRAISE, because delayHandler picks the
     * queue by comparing msg.what.
     */
    public final static int STATISTICSMSG = 0x111;
    public final static int NEWSMSG = 0x222;
    /**
     * Created on demand by getmThreadPool and set back to null by shutdown, so the next
     * getmThreadPool call builds a fresh pool.
     */
    private static ExecutorService mThreadPool = null;
    public static boolean isInitActivityStart = false;
    public static boolean isOwner = false;// 业务组是否业主 默认不是true是业主，false是非业主
    private static NewsApplication mInstance = null;
    private static User mUser;
    /**
     * Set by the constructor from AppSystem and fetched again by getUser when null. handleMessage,
     * the queued Runnables and aboveOneMin read it without a null check.
     */
    public static Context mContext;
    private boolean mBKeyRight = true;
    private String toastStr = "";
    private String appId;
    /**
     * Both caches are filled only with non-empty values, so a missing asset value or app name is
     * looked up again on every call.
     */
    private static String defaultNewsId;
    private static String defaultNewsName;
    private DefaultMessageHandler messageHandler;
    private IAddResult newsAddResult;
    private IOAMessageInfoManager oaManager;
    private List<String> words;
    private IPartArrive partArrive;
    private IFaceTheme faceTheme;
    private IRemoveHotPoint removeHotPoint;
    public static String baoliao;
    /**
     * Opened on the first handleMessage call, before any Runnable that reads it is queued. It
     * holds the switches pushKey, commentbackKey and newsdialogKey, each read with a default of
     * true.
     */
    private SharedPreferences notifySoundSp;

    public void setfaceTheme(IFaceTheme faceTheme) {
        this.faceTheme = faceTheme;
    }

    /**
     * Forwards the theme index to the registered IFaceTheme. Nothing happens if setfaceTheme has
     * not been called or was given null.
     */
    public void notifyThemeChanged(int curTheme) {
        if (faceTheme != null) {
            faceTheme.faceChange(curTheme);
        }
    }

    private ToastNewsDialogImpl newsDialogImpl;
    private RecommentsDotImpl dotImpl;

    /**
     * Captures the application context and looks up the LBS implementation. A null mLbsManager is
     * the only case in which handleMessage acts on app type 1 news pushes; when it is found, those
     * pushes are skipped here.
     */
    public NewsApplication() {
        mContext = AppSystem.getInstance().getContext();
        mLbsManager = (ILBSInterfaceManager) ImplerControl.getInstance().getImpl("lbscomponent", "ILBSInterfaceManager", null);
    }

    public ToastNewsDialogImpl getNewsDialogImpl() {
        return newsDialogImpl;
    }

    public void setNewsDialogImpl(ToastNewsDialogImpl newsDialogImpl) {
        this.newsDialogImpl = newsDialogImpl;
    }

    public void setDotImpl(RecommentsDotImpl dotImpl) {
        this.dotImpl = dotImpl;
    }

    public RecommentsDotImpl getDotImpl() {
        return dotImpl;
    }

    /**
     * Creates the shared instance on the first call; later calls return that same object and its
     * queues.
     */
    public static NewsApplication getInstance() {
        if (mInstance == null) {
            mInstance = new NewsApplication();
        }
        return mInstance;
    }

    public void setKeyRight(boolean bl) {
        mBKeyRight = bl;
    }

    /**
     * Reads the user from preferences on every call and overwrites mUser, so a value stored only
     * through setUser is replaced on the next getUser.
     */
    public static User getUser() {
        if (mContext == null) {
            mContext = AppSystem.getInstance().getContext();
        }
        mUser = User.getUserPreferences(mContext);
        return mUser;
    }

    public static void setUser(User user) {
        mUser = user;
    }

    /**
     * Replaces the pool when it is null, shut down or terminated, so a caller after shutdown()
     * gets a new cached pool rather than one that rejects tasks.
     */
    public static ExecutorService getmThreadPool() {
        if (null == mThreadPool) {
            mThreadPool = Executors.newCachedThreadPool();
        } else if (mThreadPool.isShutdown() || mThreadPool.isTerminated()) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        return mThreadPool;
    }

    /**
     * Both checks go through getmThreadPool, which first swaps in a new pool if the current one is
     * null, shut down or terminated.
     */
    public static boolean isThreadOk() {
        return !(getmThreadPool().isShutdown() || getmThreadPool().isTerminated());
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones. Clearing the field lets
     * getmThreadPool build a new pool later.
     */
    public static void shutdown() {
        if (mThreadPool != null) {
            try {
                mThreadPool.shutdownNow();
                mThreadPool = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public IPartArrive getPartArrive() {
        return partArrive;
    }

    public void setPartArrive(IPartArrive partArrive) {
        this.partArrive = partArrive;
    }

    public void setRemoveHotPoint(IRemoveHotPoint remove) {
        this.removeHotPoint = remove;
    }

    public IRemoveHotPoint getRemoveHotPoint() {
        return this.removeHotPoint;
    }

    /**
     * Parses the message content into an AppMessage and dispatches on its app type. A JHException
     * from parsing is logged and the message is dropped. Any app type other than 1, 2 and 4 to 8
     * goes on to the merged-message checks, where Integer.parseInt of the event's product types
     * throws NumberFormatException for non-numeric text, and that exception is not caught here.
     */
    @SuppressWarnings("deprecation")
    public void handleMessage(NewsAllMessageEvent messageEvent) {
        // The preference file is opened here because the Runnables queued below read it when they
        // run on the main thread.
        if (notifySoundSp == null) {
            notifySoundSp = mContext.getSharedPreferences("notifiOnOff", Context.MODE_PRIVATE);
        }
        try {
            AppMessage newNews = GsonUtil.parseMessage(messageEvent.getMessage().getContent(), AppMessage.class);
            // App type 1 is a news push. It needs no LBS plugin, a column that exists locally and
            // a column the user is allowed to see.
            if (newNews.getAppType() == 1) {
                if (mLbsManager == null) {//如果lbs插件不存在
                    boolean isShow = newNews.isIsShow();
                    // A column with no bound side-menu item counts as unrestricted; otherwise
                    // GetAuthority decides. The column must still exist in OneLevelColumnHelper to
                    // go on.
                    Object object = MenuControllerImpl.getInstance().getBindSideiItemDto(newNews.getFirstPartId());//判断该栏目是否存在
                    boolean restricted = false;
                    if (object == null) {
                        restricted = false;
                    } else {
                        restricted = GetAuthority.getInstance(mContext).getAuthority(object, false);//判断栏目是否可见
                    }
                    boolean isExists = OneLevelColumnHelper.getInstance().isExists(newNews.getFirstPartId());//判断栏目是否存在
                    if (isExists == true && restricted == false) {  //栏目存在且可见
                        // isShow controls only whether a dialog or notification appears. The
                        // red-point and socket updates after this block run for any visible,
                        // existing column.
                        if (isShow) { // 推送消息为直接推送
                            // The in-app dialog needs all three conditions: the app is in front,
                            // aboveOneMin passes, and a dialog implementation is registered.
                            // Otherwise the push becomes a system notification. For example, a
                            // push 30 seconds after the last dialog fails aboveOneMin and is
                            // notified instead.
                            if (isRunningForeground(mContext) && aboveOneMin() && newsDialogImpl != null) {
                                // 首先判断是否是处于前端,并判断距离上一次消息是否超过一分钟
                                ToastNewsDialog toastNewsDialog = new ToastNewsDialog(newNews);
                                // Dropping the pending entry before adding keeps at most one
                                // dialog waiting, so only the newest is shown.
                                if (!toastNewsList.isEmpty()) {
                                    toastNewsList.remove(0);
                                }
                                toastNewsList.add(toastNewsDialog);
                                // A true flag means no drain loop is running for this queue.
                                // Clearing it before sending the first message lets only one loop
                                // run; the handler sets it back when it finds the list empty.
                                if (delayToastDialogNotify) {
                                    delayToastDialogNotify = false;
                                    delayHandler.sendEmptyMessage(TOASTNEWSDIALOG);
                                }
                            } else {
                                NewsRunnable newsRunnable = null;
                                // 新闻推送

                                boolean newsStatus = getMessageNewsStatus(newNews);//获取新闻是否不受权限控制
                                if (newsStatus) {//新闻不受权限控制则启动新闻详情页
                                    // Request codes by kind: 17 for atlas, 21 for forum, 23 for
                                    // commerce and 18 for plain and video news. CommentSubmission
                                    // uses the same codes.
                                    if (newNews.getNewsType() == AppMessage.newsType_atlas) {//新闻图片
                                        Intent intent = AtlasContentActivity.getIntent(mContext, newNews.getBizId(), newNews.getTitle(), newNews.getPartId());
                                        newsRunnable = new NewsRunnable(newNews.getTitle(), intent, 17);
                                    } else if (newNews.getNewsType() == AppMessage.newsType_forum) {//论坛
                                        String parentName = newNews.getPartName();
                                        // A missing part name falls back to the parent name of the
                                        // first-level column.
                                        if (TextUtils.isEmpty(parentName)) {
                                            parentName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId());
                                        }
                                        Intent intent = NewsContentActivity.getIntentDetail(mContext, newNews.getBizId(), parentName, "fromNote",
                                                newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl());
                                        newsRunnable = new NewsRunnable(newNews.getTitle(), intent, 21);
                                    } else if (newNews.getNewsType() == AppMessage.newsType_commercia) {//电商
                                        String parentName = newNews.getPartName();
                                        if (TextUtils.isEmpty(parentName)) {
                                            parentName = CommerciaPlug_in.getInstance().getParentName(newNews.getFirstPartId());
                                        }
                                        Intent intent = CommerciaPlug_in.getInstance().getCommerciaActivityIntent(mContext, newNews.getBizId(), parentName, "fromNote",
                                                newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl());
                                        newsRunnable = new NewsRunnable(newNews.getTitle(), intent, 23);
                                    } else {//新闻
                                        String parentName = newNews.getPartName();
                                        if (TextUtils.isEmpty(parentName)) {
                                            parentName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId());
                                        }
                                        Intent intent;
                                        // Publish method 2 opens the video variant of the detail
                                        // screen; any other value opens the normal detail.
                                        if (newNews.getPublishMethod() == 2) {
                                            intent = NewsContentActivity.getIntentDetailToVideo(mContext, newNews.getBizId(),
                                                    parentName, "fromNote", newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl(), true);
                                            newsRunnable = new NewsRunnable(newNews.getTitle(), intent, 18);
                                        } else {
                                            intent = NewsContentActivity.getIntentDetail(mContext, newNews.getBizId(),
                                                    parentName, "fromNote", newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl());
                                            newsRunnable = new NewsRunnable(newNews.getTitle(), intent, 18);
                                        }
                                    }
                                } else {//新闻受权限控制启新闻主页面
                                    // The DTO and part carry what the main activity needs to show
                                    // the news after its own permission check. They are passed as
                                    // the msgNews, msgPart and msgNewsType extras.
                                    ReturnNewsDTO news = new ReturnNewsDTO();
                                    news.setNewsId(newNews.getBizId());
                                    news.setAuthorityGroup(newNews.getAuthorityGroup());
                                    news.setGold(newNews.getGold());
                                    news.setNewsState(newNews.getNewsType());
                                    news.setDetailUrl(newNews.getDetailUrl());
                                    news.setShareUrl(newNews.getShareUrl());
                                    news.setTitle(newNews.getTitle());
                                    news.setContent(newNews.getContent());
                                    news.setPublishMethod(newNews.getPublishMethod());
                                    PartDTO part = new PartDTO();
                                    String parentName = newNews.getPartName();
                                    if (TextUtils.isEmpty(parentName)) {
                                        parentName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId());
                                    }
                                    part.setPartName(parentName);
                                    String key = "appId.xml";
                                    String key2 = "layoutType";
                                    Intent in = new Intent();
                                    // The target activity is the one whose Format key equals the
                                    // layoutType value read from appId.xml in assets.
                                    HashMap<String, Format> formatdto = FormatConfigLoader.newInstance().getFormats();
                                    String zhuliu = AppSystem.getInstance().readXMLFromAssets(key, key2);
                                    Format format = formatdto.get(zhuliu);

                                    String acti = format.getActivity();
                                    // If the class cannot be loaded, the error is logged and the
                                    // intent keeps no component.
                                    try {
                                        Class<?> cl = Class.forName(acti);
                                        in.setClass(mContext, cl);
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                    in.putExtra("msgNews", news);
                                    in.putExtra("msgPart", part);
                                    in.putExtra("msgNewsType", newNews.getNewsType());
                                    // NEW_TASK is required because this intent is started from an
                                    // application context, not an activity.
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    newsRunnable = new NewsRunnable(newNews.getTitle(), in, 18);
                                }
                                // Same replace-then-add rule as the dialog queue, so newsList
                                // holds at most one pending notification.
                                if (!newsList.isEmpty()) {
                                    newsList.remove(0);
                                }
                                newsList.add(newsRunnable);
                                if (delayNewsNotify) {
                                    delayNewsNotify = false;
                                    delayHandler.sendEmptyMessage(NEWSMSG);
                                }
                            }
                        }
                        // Records the column and sub-column in both red-point stores and tells the
                        // socket controller, even when isShow is false.
                        RedPointManagement.getInstance().saveState(newNews.getFirstPartId(), newNews.getPartId());
                        CommerciaPlug_in.getInstance().saveState(newNews.getFirstPartId(), newNews.getPartId());
                        SocketMessageControler.newsNotice(newNews);
                    }
                }
            } else if (newNews.getAppType() == 2) {//重新请求一级栏目
                EventControler.getDefault().post(new LevelOneReqEvent("", 0));
            } else if (newNews.getAppType() == 4) {
                String content = newNews.getContent() == null ? "" : newNews.getContent();
                saveDataToSystemMsg(content);
                boolean isShow = true;
                SharedPreferences sp = mContext.getSharedPreferences(SettingConstants.getSP_TABLE_NAME(), Context.MODE_PRIVATE);
                if (sp != null) {
                    isShow = sp.getBoolean(SettingConstants.getCONTACT_KEY() + ContextDTO.getCurrentUserId(), true);//通讯录提醒，是否提醒
                }
                if (isShow) {
                    String statisticsNote = "";
                    // Child types 0, 1 and 2 all use the summary. Any other child type gives an
                    // empty note.
                    if (newNews.getChildType() == 0) {//系统消息
                        statisticsNote = newNews.getSummary();
                    } else if (newNews.getChildType() == 1) {//同应用消息
                        statisticsNote = newNews.getSummary();
                    } else if (newNews.getChildType() == 2) {//后台批量消息
                        statisticsNote = newNews.getSummary();
                    }
                    // Same queue rule: only the newest system message waits for the next 5-second
                    // slot.
                    if (!statisticsList.isEmpty()) {
                        statisticsList.remove(0);
                    }
                    StatisticsRunnable statisticsRunnable = new StatisticsRunnable(newNews.getTitle(), statisticsNote);
                    statisticsList.add(statisticsRunnable);
                    if (delayStatisticsNotify) {
                        delayStatisticsNotify = false;
                        delayHandler.sendEmptyMessage(STATISTICSMSG);
                    }
                }
            } else if (newNews.getAppType() == 5) // 推荐消息
            {
                // App type 5 is a recommendation. It is saved and marks the per-user
                // "recommentsreddot" flag, the dot listener and the "more" red point. Its
                // notification is queued through recommentsList.
                String content = newNews.getContent() == null ? "" : newNews.getContent();
                saveDataToSystemMsg(content);
                if (dotImpl != null) {
                    dotImpl.receivedRecomments();
                }

                CustomShared.getIntance(mContext).saveBoolean("recommentsreddot" + ContextDTO.getCurrentUserId(), true);
                RecommentRunnable recommentRunnable = new RecommentRunnable(newNews);
                if (!recommentsList.isEmpty()) {
                    recommentsList.remove(0);
                }
                recommentsList.add(recommentRunnable);
                if (delayRecommentsNotify) {
                    delayRecommentsNotify = false;
                    delayHandler.sendEmptyMessage(RECOMMENTS);
                }
                RedPointEvent event = new RedPointEvent("", 0);
                event.setId("more");
                event.setRedpoint(true);
                EventControler.getDefault().post(event);
            } else if (newNews.getAppType() == 6)
            {
                //评论
                String content = newNews.getContent() == null ? "" : newNews.getContent();
                // App types 6 and 7 both queue a CommentSubmission and differ only in notification
                // id and queue. Comments and praises therefore drain on separate 5-second loops.
                saveDataToSystemMsg(content);
                CommentSubmission commentSubmission = new CommentSubmission(newNews, NOTIFY_ID_COMMENT);
                if (!commentSubmissionList.isEmpty()) {
                    commentSubmissionList.remove(0);
                }
                commentSubmissionList.add(commentSubmission);
                if (delaySubmissionNotify) {
                    delaySubmissionNotify = false;
                    delayHandler.sendEmptyMessage(COMMENTSUBMISSION);
                }
            } else if (newNews.getAppType() == 7)
            {
                //点赞
                String content = newNews.getContent() == null ? "" : newNews.getContent();
                saveDataToSystemMsg(content);
                CommentSubmission commentSubmission = new CommentSubmission(newNews, NOTIFY_ID_PRAISE);
                if (!praiseList.isEmpty()) {
                    praiseList.remove(0);
                }
                praiseList.add(commentSubmission);
                if (delayPraiseNotify) {
                    delayPraiseNotify = false;
                    delayHandler.sendEmptyMessage(PRAISE);
                }
            } else if (newNews.getAppType() == 8) {
                PackageInfo packageInfo = null;
                String packageName = newNews.getAndroidPackageName();
                try {
                    packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo == null) { //未安装
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(newNews.getDownLoadUrl());
                    intent.setData(content_url);
                    NotifyManager.getManager().notifyMessageToActivity("",
                            R.drawable.icon, newNews.getTitle(), "", intent, NOTIFY_ID_SAMEAPP,
                            NOTIFY_ID_SAMEAPP,null);
                } else {//安装后跳应用
                    PackageManager pm = mContext.getPackageManager();
                    Intent appintent = pm.getLaunchIntentForPackage(packageName);
                    NotifyManager.getManager().notifyMessageToActivity("",
                            R.drawable.icon, newNews.getTitle(), "", appintent, NOTIFY_ID_SAMEAPP,
                            NOTIFY_ID_SAMEAPP,null);
                }
            } else if (Integer.parseInt(messageEvent.getProductType()) == 5 && Integer.parseInt(messageEvent.getProductSecondType()) == 6) // 评论合并消息
            {
                // Merged messages are reached only when no app type branch matched, and are told
                // apart by product type 5 with second type 6 (comments), 7 (praises) or 5
                // (recommendations). The content is parsed again as MessageMerge for its count,
                // for example num 3 gives "有3条新评论啦,赶快点击查看!". These are notified at once, not
                // queued.
                MessageMerge messageMerge = GsonUtil.parseMessage(
                        messageEvent.getMessage().getContent(), MessageMerge.class);

                Intent appintent = ContactReflection.getContactDetailIntent(mContext);

                // Without a contact module, an empty intent is used so the notification still
                // shows.
                if (null == appintent|| !ContactReflection.hasContact()) {
                    appintent = new Intent();
                }
                 appintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotifyManager.getManager().notifyMessageToActivity("", R.drawable.icon,
                        "有" + messageMerge.getNum() + "条新评论啦,赶快点击查看!", "",
                        appintent, NOTIFY_ID_COMMENTMERGE, NOTIFY_ID_COMMENTMERGE,null);
                saveDataToSystemMsg("有" + messageMerge.getNum() + "条新评论啦,赶快点击查看!");
            } else if (Integer.parseInt(messageEvent.getProductType()) == 5 && Integer.parseInt(messageEvent.getProductSecondType()) == 7) //点赞合并消息
            {
                MessageMerge messageMerge = GsonUtil.parseMessage(
                        messageEvent.getMessage().getContent(), MessageMerge.class);

                Intent appintent = ContactReflection.getContactDetailIntent(mContext);
                if (null == appintent|| !ContactReflection.hasContact()) {
                    appintent = new Intent();
                }
                appintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotifyManager.getManager().notifyMessageToActivity("", R.drawable.icon,
                        "有" + messageMerge.getNum() + "条赞啦,赶快点击查看!", "", appintent,
                        NOTIFY_ID_PRAISEMERGE, NOTIFY_ID_PRAISEMERGE,null);
                saveDataToSystemMsg("有" + messageMerge.getNum() + "条赞啦,赶快点击查看!");
            } else if (Integer.parseInt(messageEvent.getProductType()) == 5 && Integer.parseInt(messageEvent.getProductSecondType()) == 5) //推荐阅读合并消息
            {
                MessageMerge messageMerge = GsonUtil.parseMessage(
                        messageEvent.getMessage().getContent(), MessageMerge.class);

                // Recommendation merges open the comment screen and then set the same red-dot
                // state as app type 5.
                Intent appintent = new Intent(
                        mContext, MyCommentActivity.class);
                        appintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NotifyManager.getManager().notifyMessageToActivity("", R.drawable.icon,
                        "有" + messageMerge.getNum() + "条新推荐啦,赶快点击查看!", "",
                        appintent, NOTIFY_ID_RECOMMENTMERGE, NOTIFY_ID_RECOMMENTMERGE,null);
                saveDataToSystemMsg("有" + messageMerge.getNum() + "条新推荐啦,赶快点击查看!");

                if (dotImpl != null) {
                    dotImpl.receivedRecomments();
                }

                CustomShared.getIntance(mContext).saveBoolean("recommentsreddot" + ContextDTO.getCurrentUserId(), true);
                RedPointEvent event = new RedPointEvent("", 0);
                event.setId("more");
                event.setRedpoint(true);
                EventControler.getDefault().post(event);
            }
        } catch (JHException e) {
            e.printStackTrace();
        }
    }

    /**
     * app 是否处于前台
     * @param context 上下文
     * @return true:处于前台，false:处于后台。
     */
    @SuppressWarnings("deprecation")
    public boolean isRunningForeground(Context context) {
        // Foreground means the top task of getRunningTasks belongs to this package and the current
        // activity is not paused. An activity that does not implement IActivityPause, or no
        // current activity at all, counts as foreground.
        boolean bool = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appProcessInfos = am
                .getRunningTasks(1);
        ComponentName cn = appProcessInfos.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(mContext.getPackageName())) {
            // This cast requires the application object to be a PublicApplication, otherwise it
            // throws ClassCastException.
            PublicApplication application = (PublicApplication) context.getApplicationContext();
            Activity activity = application.getCurrentActivity();
            if (activity != null) {
                if (activity instanceof IActivityPause) {
                    if (((IActivityPause) activity).isPause()) {
                        bool = false;
                    } else {
                        bool = true;
                    }
                } else {
                    bool = true;
                }

            } else {
                bool = true;
            }
        }
        return bool;
    }
    /**
     * Reused buffers: saveDataToSystemMsg clears and refills them on every call rather than
     * allocating new lists.
     */
    private ArrayList<String> bodys;
    private ArrayList<List<String>> bodys2;

    private MessageBody body;

    /**
     * 组合消息保存到消息列表
     */
    private void saveDataToSystemMsg(String message) {
        // Wraps the text in a MessageBody with a new GUID, scene "system_msg", source "news", type
        // 1 and the current time in milliseconds. The JSON form is then nested as a one-item list
        // inside a one-item list and handed to ContactReflection.callBack.
        body = new MessageBody();
        body.setMessage(message);
        body.setMsgId(GUID.getGUID());
        body.setSceneType("system_msg");
        body.setFromeWhere("news");
        body.setType(1);
        body.setDate(new Date().getTime());
        if (null == bodys) {
            bodys = new ArrayList<String>();
        } else {
            bodys.clear();
        }
        if (null == bodys2) {
            bodys2 = new ArrayList<List<String>>();
        } else {
            bodys2.clear();
        }
        bodys.add(GsonUtil.format(body));
        bodys2.add(bodys);
        ContactReflection.callBack(bodys2, null, null);
    }

    public final static int RECOMMENTS = 0x444;
    public final static int TOASTNEWSDIALOG = 0x333;
    public final static int COMMENTSUBMISSION = 0x555;
    public final static int PRAISE = 0x666;
    /**
     * Bound to the main looper, so queued Runnables run on the UI thread whatever thread called
     * handleMessage. For each code, a non-empty list posts its head and checks again 5000 ms
     * later; an empty list sets the idle flag. Example: a comment at 0 s shows at once, a second
     * one at 3 s waits, a third at 4 s replaces it and shows at 5 s.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each branch follows the same drain pattern, keeping one independent 5-second loop
            // per queue.
            if (msg.what == STATISTICSMSG) {
                if (!statisticsList.isEmpty()) {
                    delayHandler.post(statisticsList.remove(0));
                    delayHandler.sendEmptyMessageDelayed(STATISTICSMSG, 5000);
                } else {
                    delayStatisticsNotify = true;
                }
            } else if (msg.what == NEWSMSG) {
                if (!newsList.isEmpty()) {
                    delayHandler.post(newsList.remove(0));
                    delayHandler.sendEmptyMessageDelayed(NEWSMSG, 5000);
                } else {
                    delayNewsNotify = true;
                }
            } else if (msg.what == TOASTNEWSDIALOG) {
                if (!toastNewsList.isEmpty()) {
                    delayHandler.post(toastNewsList.remove(0));
                    delayHandler.sendEmptyMessageDelayed(TOASTNEWSDIALOG, 5000);
                } else {
                    delayToastDialogNotify = true;
                }
            } else if (msg.what == RECOMMENTS) {
                if (!recommentsList.isEmpty()) {
                    delayHandler.post(recommentsList.remove(0));
                    delayHandler.sendEmptyMessageDelayed(RECOMMENTS, 5000);
                } else {
                    delayRecommentsNotify = true;
                }
            } else if (msg.what == COMMENTSUBMISSION) {//评论
                if (!commentSubmissionList.isEmpty()) {
                    delayHandler.post(commentSubmissionList.remove(0));
                    delayHandler.sendEmptyMessageDelayed(COMMENTSUBMISSION, 5000);
                } else {
                    delaySubmissionNotify = true;
                }
            } else if (msg.what == PRAISE) {//点赞
                if (!praiseList.isEmpty()) {
                    delayHandler.post(praiseList.remove(0));
                    delayHandler.sendEmptyMessageDelayed(PRAISE, 5000);
                } else {
                    delayPraiseNotify = true;
                }
            } else if (msg.what == 1000) {

            } else if (msg.what == 1001) {

            }

        }
    };
    /**
     * true means the matching queue is idle. handleMessage clears it to start a drain loop, and
     * delayHandler sets it again once that queue is empty.
     */
    private boolean delayStatisticsNotify = true;
    private boolean delayNewsNotify = true;
    private boolean delayToastDialogNotify = true;
    private boolean delayRecommentsNotify = true;
    private boolean delaySubmissionNotify = true;
    private boolean delayPraiseNotify = true;

    /**
     * Posts a news notification. All news notifications share NOTIFY_ID_NEWS, while the request
     * code passed in (17, 18, 21 or 23) depends on the news kind.
     */
    private class NewsRunnable implements Runnable {
        private String title;
        private Intent intent;
        private int requestCode;

        public NewsRunnable(String title, Intent intent, int requestCode) {
            this.title = title;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            // Applies the pushKey switch to NotifyManager's global config just before notifying,
            // so this switch governs this notification.
            notifiOnOff(notifySoundSp.getBoolean("pushKey", true));
            String contentStr = mContext.getApplicationContext().getString(R.string.have_a_newst_news);
            NotifyManager.getManager().notifyMessageToActivity(contentStr,
                    R.drawable.icon, title, contentStr, intent,
                    requestCode, NOTIFY_ID_NEWS,null);
        }
    }

    /**
     * Shows the in-app news dialog and records the time under "toastnewsdialog", which aboveOneMin
     * uses for the 60-second gap. No time is recorded if the dialog implementation was removed
     * before this ran.
     */
    private class ToastNewsDialog implements Runnable {
        private AppMessage newNews;

        public ToastNewsDialog(AppMessage news) {
            this.newNews = news;
        }

        @Override
        public void run() {
            if (newsDialogImpl != null) {
                newsDialogImpl.receivedNews(newNews);
                CustomShared.getIntance(mContext).saveLong("toastnewsdialog",
                        System.currentTimeMillis());
            }
        }
    }

    /**
     * Posts a system-message notification that opens contact details, or an empty intent when no
     * contact module exists. It does not call notifiOnOff, so the global config last set by
     * another Runnable stays in effect.
     */
    private class StatisticsRunnable implements Runnable {
        private String title;
        private String summary;

        public StatisticsRunnable(String title, String summary) {
            this.title = title;
            this.summary = summary;
        }

        @Override
        public void run() {
            Intent appintent = ContactReflection.getContactDetailIntent(mContext);
            if (appintent == null || !ContactReflection.hasContact()) {
                appintent = new Intent();
            }
            NotifyManager.getManager().notifyMessageToActivity(summary,
                    R.drawable.icon, title, summary, appintent,
                    NOTIFY_ID_SYSTEM, NOTIFY_ID_SYSTEM,null);
        }
    }

    /**
     * Posts a recommendation notification that opens MyCommentAndFavouriteActivity_new, using the
     * message content as title and the summary as text, under the commentbackKey switch.
     */
    private class RecommentRunnable implements Runnable {
        private AppMessage newNews;

        public RecommentRunnable(AppMessage newNews) {
            this.newNews = newNews;
        }

        @Override
        public void run() {
            notifiOnOff(notifySoundSp.getBoolean("commentbackKey", true));
            Intent appintent = new Intent(mContext,
                    MyCommentAndFavouriteActivity_new.class);
            appintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotifyManager.getManager().notifyMessageToActivity(newNews.getSummary(),
                    R.drawable.icon, newNews.getContent(), newNews.getSummary(),
                    appintent, NOTIFY_ID_RECOMMENT,
                    NOTIFY_ID_RECOMMENT,null);
        }
    }

    /**
     * Shared by comments and praises; only the notification id differs. Unrestricted news links to
     * its detail screen like the news path. Restricted news links to the main activity when the
     * app is in front, or to the start page when it is not.
     */
    private class CommentSubmission implements Runnable {
        private AppMessage newNews;
        private int notifyId;

        public CommentSubmission(AppMessage newNews, int notifyId) {
            this.newNews = newNews;
            this.notifyId = notifyId;
        }

        @Override
        public void run() {
            notifiOnOff(notifySoundSp.getBoolean("commentbackKey", true));
            String contentStr = "您有1条新消息";
            Intent intent = null;
            boolean status = getMessageNewsStatus(newNews);
            if (status) {
                if (newNews.getNewsType() == AppMessage.newsType_atlas) {
                    intent = AtlasContentActivity.getIntent(mContext, newNews.getBizId(), newNews.getTitle(), newNews.getPartId());
                    NotifyManager.getManager().notifyMessageToActivity(contentStr,
                            R.drawable.icon, newNews.getContent(), contentStr,
                            intent, 17,
                            notifyId,null);
                } else if (newNews.getNewsType() == AppMessage.newsType_commercia) {
                    String parentName = newNews.getPartName();
                    if (TextUtils.isEmpty(parentName)) {
                        parentName = CommerciaPlug_in.getInstance().getParentName(newNews.getFirstPartId());
                    }
                    intent = CommerciaPlug_in.getInstance().getCommerciaActivityIntent(mContext, newNews.getBizId(), parentName, "fromNote",
                            newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl());
                    NotifyManager.getManager().notifyMessageToActivity(contentStr,
                            R.drawable.icon, newNews.getContent(), contentStr,
                            intent, 23, notifyId,null);
                } else {
                    String parentName = newNews.getPartName();
                    if (TextUtils.isEmpty(parentName)) {
                        parentName = OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId());
                    }
                    if (newNews.getPublishMethod() == 2) {
                        intent = NewsContentActivity.getIntentDetailToVideo(mContext, newNews.getBizId(),
                                parentName, "fromNote", newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl(), true);
                    } else {
                        intent = NewsContentActivity.getIntentDetail(mContext, newNews.getBizId(),
                                parentName, "fromNote", newNews.getTitle(), newNews.getPartId(), newNews.getDetailUrl(), newNews.getShareUrl());
                    }
                    NotifyManager.getManager().notifyMessageToActivity(contentStr,
                            R.drawable.icon, newNews.getContent(), contentStr,
                            intent, 18, notifyId,null);
                }
            } else {
                // The foreground check runs when this Runnable runs, up to seconds after the push
                // arrived, not when it was queued.
                if (isRunningForeground(mContext)) {
                    ReturnNewsDTO news = new ReturnNewsDTO();
                    news.setNewsId(newNews.getBizId());
                    news.setAuthorityGroup(newNews.getAuthorityGroup());
                    news.setGold(newNews.getGold());
                    PartDTO part = new PartDTO();
                    part.setPartName("");
                    String key = "appId.xml";
                    String key2 = "layoutType";
                    Intent in = new Intent();
                    HashMap<String, Format> formatdto = FormatConfigLoader.newInstance().getFormats();
                    String zhuliu = AppSystem.getInstance().readXMLFromAssets(key, key2);
                    Format format = formatdto.get(zhuliu);
                    String acti = format.getActivity();
                    try {
                        Class<?> cl = Class.forName(acti);
                        in.setClass(mContext, cl);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                    in.putExtra("msgNews", news);
                    in.putExtra("msgPart", part);
                    in.putExtra("msgNewsType", newNews.getNewsType());
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NotifyManager.getManager().notifyMessageToActivity(contentStr,
                            R.drawable.icon, newNews.getContent(), contentStr,
                            in, 18, notifyId,null);

                } else {
                    Intent in = new Intent();
                    // The start activity class comes from StartpagePlug_in. The application
                    // context and NEW_TASK are used because no activity is known here.
                    Class<?> cl = StartpagePlug_in.getInstance().getStartActivity();
                    in.setClass(mContext.getApplicationContext(), cl);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NotifyManager.getManager().notifyMessageToActivity(contentStr,
                            R.drawable.icon, newNews.getContent(), contentStr,
                            in, 18, notifyId,null);

                }
            }
        }
    }

    /**
     * True only when the newsdialogKey switch is on and more than 60000 ms have passed since the
     * last dialog time. Example: last saved at 100000, now 159000, gap 59000 gives false; now
     * 161000 gives a gap of 61000 and true.
     */
    public boolean aboveOneMin() {
        SharedPreferences sp = notifySoundSp;
        boolean bool = sp.getBoolean("newsdialogKey", true);
        long currentTime = System.currentTimeMillis();
        long historyTime = CustomShared.getIntance(mContext).getLong(
                "toastnewsdialog");
        boolean timeBool = currentTime - historyTime > 60 * 1000;
        if (!bool || !timeBool) {
            bool = false;
        } else {
            bool = true;
        }
        return bool;
    }

    /**
     * True only when both the authority groups and the gold groups parsed from the message JSON
     * are null or empty. Example: no authority groups but one gold group gives false, which sends
     * the message down the restricted path.
     */
    protected boolean getMessageNewsStatus(AppMessage message) {
        boolean status = false;
        if ((message.getAuthorityGroupFromJson() == null || message.getAuthorityGroupFromJson().size() == 0)
                && (message.getGoldGroupFromJson() == null || message.getGoldGroupFromJson().size() == 0)) {
            status = true;
        }
        return status;
    }

    public void handleMessage(long packId) {
    }

    private boolean exceptionLoad = false;

    public boolean isExceptionLoad() {
        return exceptionLoad;
    }

    public void setExceptionLoad(boolean exceptionLoad) {
        this.exceptionLoad = exceptionLoad;
    }

    /**
     * Reports only whether the Wi-Fi radio is in WIFI_STATE_ENABLED. The enabling, disabling and
     * unknown states all give false, and being enabled does not mean the device is connected.
     */
    public boolean hasWifi() {
        WifiManager mWifiMng = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
        boolean is_wifiEnabled = false;
        switch (mWifiMng.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                is_wifiEnabled = true;
                break;
            default:
        }
        return is_wifiEnabled;
    }

    /**
     * Reads the appId key from appId.xml in assets and caches it once it is non-empty. A missing
     * value returns null and is read again on the next call.
     */
    public static String getDefaultNewsId() {
        if (TextUtils.isEmpty(defaultNewsId)) {
            String key = "appId.xml";
            String key2 = "appId";
            String aid = AppSystem.getInstance().readXMLFromAssets(key, key2);
            if (TextUtils.isEmpty(aid)) {
                return null;
            } else {
                defaultNewsId = aid;
                return defaultNewsId;
            }
        } else {
            return defaultNewsId;
        }
    }

    /**
     * Caches the app name from AppSystem once it is non-empty; an empty name returns null and is
     * looked up again next time.
     */
    public static String getDefaultNewspaperName() {
        if (TextUtils.isEmpty(defaultNewsName)) {
            String aid = AppSystem.getInstance().getAPPName();
            if (TextUtils.isEmpty(aid)) {
                return null;
            } else {
                defaultNewsName = aid;
                return defaultNewsName;
            }
        } else {
            return defaultNewsName;
        }
    }

    /**
     * Goes through getDefaultNewsId, so it may read the asset file when nothing is cached yet.
     */
    public static boolean existDefaultNewsId() {
        return (getDefaultNewsId() != null);
    }

    /**
     * Scans the running app processes for a matching pid. It returns null when that list is null
     * or no process matches.
     */
    public String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * ctx must be an Activity, because it is cast before navigation. The part name falls back to
     * the first-level column's parent name when the message has none.
     */
    public void immediatelyView(Context ctx, AppMessage newNews) {
        ReturnNewsDTO news = new ReturnNewsDTO();
        news.setNewsId(newNews.getBizId());
        news.setAuthorityGroup(newNews.getAuthorityGroup());
        news.setGold(newNews.getGold());
        news.setTitle(newNews.getTitle());
        news.setDetailUrl(newNews.getDetailUrl());
        news.setShareUrl(newNews.getShareUrl());
        news.setNewsState(newNews.getNewsType());
        news.setPublishMethod(newNews.getPublishMethod());
        PartDTO part = new PartDTO();
        if (TextUtils.isEmpty(newNews.getPartName())) {
            part.setPartName(OneLevelColumnHelper.getInstance().getParentName(newNews.getFirstPartId()));
        } else {
            part.setPartName(newNews.getPartName());
        }
        ToNewsContentByNewsStatus.gotoContentWithMessage((Activity) ctx, news, part);
    }

    // 设置通知开关
    private void notifiOnOff(boolean open) {
        // Sets NotifyManager's global config. The queued Runnables call this right before
        // notifying, so the switch for that kind takes effect.
        NotifyManager.getManager().setAllConfig(open);
    }

    /**
     * Each list is added to only by handleMessage, which drops the head first, and drained by
     * delayHandler, so none holds more than one entry.
     */
    private List<Runnable> statisticsList = new ArrayList<Runnable>();
    private List<Runnable> newsList = new ArrayList<Runnable>();
    private List<Runnable> toastNewsList = new ArrayList<Runnable>();
    private List<Runnable> recommentsList = new ArrayList<Runnable>();
    private List<Runnable> commentSubmissionList = new ArrayList<Runnable>();
    private List<Runnable> praiseList = new ArrayList<Runnable>();

    /**
     * 新闻详情跳转
     *
     * @param context      上下文
     * @param msgNews      新闻消息
     * @param pos          位置
     * @param columnName   栏目名称
     * @param fromTab      来源
     * @param requestCode  返回标志
     * @param imgUrlCover  图片
     */
    public static void gotoNewsNewsContent(Object context, String msgNews,
                                           int pos, String columnName, String fromTab, Integer requestCode, String imgUrlCover) {
        // Parses the JSON into one ReturnNewsDTO and wraps it in a one-item list. News state 2
        // opens the image atlas at index 0, and any other state opens NewsContentActivity. context
        // is cast to Context only in the atlas branch. Any exception is logged and nothing opens.
        try {
            ReturnNewsDTO returnNewsDTO = GsonUtil.parseMessage(msgNews,
                    ReturnNewsDTO.class);
            List<ReturnNewsDTO> ret = new ArrayList<ReturnNewsDTO>();
            ret.add(returnNewsDTO);
            if (returnNewsDTO.getNewsState() == 2) {
                AtlasContentActivity
                        .ShowAtlasContentActivity((Context) context, 0, ret,
                                false, 0, AtlasContentActivity.AtlasType.Image, 0, null, -1, imgUrlCover);
            } else {
                NewsContentActivity.startNewsContentActivity(context, ret,
                        pos, columnName, fromTab, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled once in the constructor; handleMessage checks it for null to decide whether to act on
     * news pushes.
     */
    private ILBSInterfaceManager mLbsManager;
}
