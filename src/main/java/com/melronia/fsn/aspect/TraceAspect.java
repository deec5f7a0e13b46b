/*
 * Turns app calls into analytics records and timing logs using AspectJ advice: an around advice
 * times members annotated with DebugTrace, and before/after advice watches named methods on
 * activities, fragments, dialogs, presenters and the adapter item-click listener. Most advice
 * reads the join point's signature or arguments, fills a LogReq with an event name, an action and
 * book or keyword fields, and passes it to recordLog. recordLog stamps the record with the current
 * path trace and time, writes it through Logan, and lets sendLog decide whether to upload the
 * stored files. The path trace and last-record time live on the one instance, so the lifecycle
 * advice that appends or removes path entries changes the path attached to every later record.
 */
package com.melronia.fsn.aspect;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.logan.Logan;
import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.enums.GenderEnum;
import com.melronia.fsn.util.DateUtils;
import com.melronia.fsn.util.Logger;
import com.melronia.fsn.util.JsonUtils;
import com.melronia.fsn.mvp.model.entity.AutoFill;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.entity.History;
import com.melronia.fsn.mvp.model.entity.LogReq;
import com.melronia.fsn.mvp.model.entity.SearchRank;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.SourceLocation;

/**
 * Advice here only reads join-point data and changes its own two mutable fields; no handler alters
 * the advised call's arguments, and weaveJoinPoint returns the proceeded result unchanged.
 */
@Aspect
public class TraceAspect {

    /**
     * Eagerly created single instance, so pathTrace and foregroundTime are shared by all advice
     * for the whole process.
     */
    private static final TraceAspect INSTANCE = new TraceAspect();

    /** The one aspect instance the hand-woven calls use (no weaving at build time). */
    public static TraceAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Matches execution of any constructor carrying the DebugTrace annotation, on any type and
     * with any parameter list.
     */
    private static final String POINTCUT_CONSTRUCTOR =
            "execution(@com.melronia.fsn.aspect.DebugTrace *.new(..))";

    /**
     * Matches execution of any method carrying the DebugTrace annotation, with any return type,
     * name and parameters.
     */
    private static final String POINTCUT_METHOD =
            "execution(@com.melronia.fsn.aspect.DebugTrace * *(..))";

    /**
     * Empty body is intended: the method exists only to give the pointcut a name that the around
     * advice can combine.
     */
    @Pointcut(POINTCUT_METHOD)
    public void methodAnnotatedWithDebugTrace() {
    }

    @Pointcut(POINTCUT_CONSTRUCTOR)
    public void constructorAnnotatedDebugTrace() {
    }


    @Around("methodAnnotatedWithDebugTrace() || constructorAnnotatedDebugTrace()")
    public Object weaveJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        // Both pointcuts come here: a method or a constructor signature. The timing below covers
        // only proceed().
        Signature methodSignature = joinPoint.getSignature();

        String className = methodSignature.getDeclaringType().getSimpleName();
        String methodName = methodSignature.getName();

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        // If proceed() throws, stop() and both log lines are skipped and the exception propagates
        // unchanged to the caller.
        Object result = joinPoint.proceed();
        stopWatch.stop();

        // For a method named load that took 12 ms, buildLogMessage gives "Gintonic --> load -->
        // [12ms]".
        Logger.d(TAG, buildLogMessage(methodName, stopWatch.getTotalTimeMillis()));

        // Logs where the join point sits in source: the file name, the line and the fully
        // qualified name of the enclosing type.
        SourceLocation sl = joinPoint.getSourceLocation();
        Logger.d(TAG, "\nfileName = " + sl.getFileName() + "\nline = " + sl.getLine() + "\nsoucreClassName = " + sl.getWithinType().getName());
        joinPoint.getStaticPart();
        return result;
    }


    /**
     * Shared tag for every Logger.d and Log.d call in this aspect.
     */
    private static final String TAG = "logan_log";

    /**
     * 组合日志上报间隔(毫秒)
     **/
    private final int LOG_INTERVAL = AppConfig.DEBUG ? 20_000 : 3 * 60 * 1000;

    /**
     * Elapsed-realtime value of the previous recordLog call; zero means nothing has been recorded
     * yet, which sendLog uses to skip uploading on the first record.
     */
    private long foregroundTime;

    /*****************************路径集*******************************************/

    private PathTrace pathTrace = new PathTrace();

    /*****************************切点***********************************************/

    /**Activity onResume*/
    private static final String ACTIVITY_POINTCUT_ON_RESUME = "execution(* com.melronia.fsn.ui.activity.*Activity.onResume())";
    /**Activity暂停*/
    private static final String ACTIVITY_POINTCUT_ON_PAUSE = "execution(* com.melronia.fsn.ui.activity.*Activity.onPause())";
    /**Activity初始化*/
    private static final String ACTIVITY_POINTCUT_INIT = "execution(* com.melronia.fsn.ui.activity.*Activity.initData**(..))";
    /**处理业务逻辑*/
    private static final String PROCESS_LOGIC = "execution(* com.melronia.fsn.ui.activity.*Activity.processLogic())";
    /**Activity销毁*/
    private static final String ACTIVITY_POINTCUT_ON_DESTROY = "execution(* com.melronia.fsn.ui.activity.*Activity.finish())";

    /**Fragment销毁*/
    private static final String FRAGMENT_POINTCUT_ON_DESTROY = "execution(* com.melronia.fsn.ui.fragment.*Fragment.onDestroy())";
    /**Fragment初始化*/
    private static final String FRAGMENT_POINTCUT_INIT = "execution(* com.melronia.fsn.ui.fragment.*Fragment.initData**(..))";
    /**Fragment懒加载*/
    private static final String FRAGMENT_POINTCUT_LAZY = "execution(* com.melronia.fsn.ui.fragment.*Fragment.lazyLoadData**(..))";
    /**Fragment onResume*/
    private static final String FRAGMENT_POINTCUT_ON_RESUME = "execution(* com.melronia.fsn.ui.fragment.*Fragment.onResume**(..))";
    /**Fragment 变化*/
    private static final String FRAGMENT_POINTCUT_ON_HIDDEN_CHANGED = "execution(* com.melronia.fsn.ui.fragment.*Fragment.onHiddenChanged(..))";
    /**Fragment 可见性*/
    private static final String FRAGMENT_POINTCUT_USER_VISIBLE_HINT = "execution(* com.melronia.fsn.ui.fragment.*Fragment.setUserVisibleHint(..))";
    /**Dialog 展示*/
    private static final String DIALOG_SHOW = "execution(* com.melronia.fsn.ui.dialog.*Dialog.show())";
    /**Dialog 销毁*/
    private static final String DIALOG_DISMISS = "execution(* com.melronia.fsn.ui.dialog.*Dialog.dismiss())";
    /**Dialog join*/
    private static final String DIALOG_JOINT_SHELF = "execution(* com.melronia.fsn.ui.dialog.*Dialog.joinToShelf(..))";
    /**Dialog 取消*/
    private static final String DIALOG_CANCEL_SHELF = "execution(* com.melronia.fsn.ui.dialog.*Dialog.cancelJoin(..))";
    /**CategoryFilterPop 展示*/
    private static final String CATEGORY_SHOW_CLICK = "execution(* com.melronia.fsn.ui.fragment.*Fragment.exposureCategoryFilter(..))";
    /**BookView 展示*/
    private static final String SHELF_BOOKS_SHOW = "execution(* com.melronia.fsn.ui.fragment.*Fragment.exposureBooks(..))";
    /**Fragment Tab 展示*/
    private static final String DO_EXPOSURE_TAB = "execution(* com.melronia.fsn.ui.fragment.*Fragment.doExposureTab(..))";
    /**Presenter join*/
    private static final String ACTIVITY_JOINT_SHELF = "execution(* com.melronia.fsn.mvp.presenter.*Presenter.joinToShelf(..))";
    /**搜索*/
    private static final String DO_SEARCH = "execution(* com.melronia.fsn.mvp.presenter.*Presenter.setKeyword(..))";
    /**Activity join*/
    private static final String DO_SEARCH_JOIN = "execution(* com.melronia.fsn.ui.activity.*Activity.onJoinItemClick(..))";
    /**Activity read*/
    private static final String DO_SEARCH_READER = "execution(* com.melronia.fsn.ui.activity.*Activity.onReadItemClick(..))";
    /**Activity 最细颗粒度展示*/
    private static final String FINISH_CHAPTER = "execution(* com.melronia.fsn.ui.activity.*Activity.finishChapter(..))";
    /**显示 分类*/
    private static final String SHOW_CATEGORY = "execution(* com.melronia.fsn.ui.activity.*Activity.showCategory(..))";
    /**显示 分类 local*/
    private static final String SHOW_LOCAL_CATEGORY = "execution(* com.melronia.fsn.ui.activity.*Activity.showLocalCategory(..))";
    /**性别 onSelectedGender*/
    private static final String ON_SELECTED_GENDER = "execution(* com.melronia.fsn.ui.activity.*Activity.onSelectedGender(..))";
    /**点击*/
    private static final String ON_ITEM_CLICK_LISTENER = "execution(* com.arms.base.DefaultAdapter.OnItemClickListener.onItemClick(..))";
    /**最细颗粒度 展示 error*/
    private static final String CHAPTER_ERROR = "execution(* com.melronia.fsn.ui.activity.*Activity.errorChapter(..))";
    /**展示 页 error*/
    private static final String PAGE_ERROR = "execution(* com.melronia.fsn.ui.activity.*Activity.errorPage(..))";


    /**
     * 启动时上报所有本地日志
     *
     * @param joinPoint 切面对象
     */
    @Before(ACTIVITY_POINTCUT_INIT)
    public void beforeActivityOnInit(JoinPoint joinPoint) {
        // Runs before the activity's initData method and before onActivityOnInit, so any upload
        // happens before this activity's own enter event is written.
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            // Whether a given activity triggers a full upload is decided by PathTrace.isFlush from
            // its simple class name.
            if (PathTrace.isFlush(classSimpleName)) {
                uploadLog("启动上报所有本地日志");
            }
        } catch (Exception e) {
            // An exception here is printed and swallowed, so the advised initData call still runs.
            e.printStackTrace();
        }
    }

    /**
     * 取消 上架
     *
     * @param joinPoint
     */
    @After(DIALOG_CANCEL_SHELF)
    public void cancelJoin(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                // The first argument must be a Book or null; any other type, or a zero-length
                // array, throws inside the try and this record is dropped.
                Book book = (Book) args[0];

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.dialog.cancel");
                logReq.setAction(LogAction.ACTION_CLICK.getValue());
                // A null book still produces the event, just without novel id, author or name.
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }

                // Records after the cancel call returns, because this is after advice.
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog 关闭时移除路径*/
    @After(DIALOG_DISMISS)
    public void dialogDismiss(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            // The path key comes from the dialog's simple class name through PathTrace.path.
            String path = PathTrace.path(classSimpleName);
            // Skips removal when PathTrace.path gives null or an empty string for this dialog.
            if(!TextUtils.isEmpty(path)){
                pathTrace.remove(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加 上架
     *
     * @param joinPoint
     */
    @After(DIALOG_JOINT_SHELF)
    public void dialogJoinToShelf(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                // Same argument rule as cancelJoin: first argument is a Book or null, otherwise
                // the event is dropped.
                Book book = (Book) args[0];

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.dialog.join");
                logReq.setAction(LogAction.ACTION_CLICK.getValue());
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }

                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog 展示*/
    @After(DIALOG_SHOW)
    public void dialogShow(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            String path = PathTrace.path(classSimpleName);
            Logger.d(TAG, "on dialog " + classSimpleName + " is " + methodName + "  path is " + path);
            // The show event is written only when appendPath returns true, and after the append,
            // so the record's path already contains this dialog.
            if (pathTrace.appendPath(path)){
                LogReq logReq = new LogReq();
                logReq.setEvent("ev.dialog.show");
                logReq.setAction(LogAction.ACTION_SHOW.getValue());
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab 曝光
     *
     * @param joinPoint
     */
    @After(DO_EXPOSURE_TAB)
    public void doExposureTab(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                // Unlike the class-based handlers, the path key comes from the first argument's
                // text; a null argument becomes the string "null" through String.valueOf.
                String tab = String.valueOf(args[0]);
                String path = PathTrace.path(tab);
                LogReq logReq = new LogReq();
                logReq.setEvent("ev.child.exposure");
                logReq.setAction(LogAction.ACTION_SHOW.getValue());
                // The return value of appendPath is ignored, so every call records an exposure
                // event, with the tab already in the path.
                pathTrace.appendPath(path);
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     *
     * @param joinPoint
     */
    @After(DO_SEARCH)
    public void doSearch(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                // The keyword is the first argument's toString; a null keyword throws and the
                // search goes unrecorded.
                String keyword = args[0].toString();
                // Boolean.parseBoolean is true only for the text "true" in any case, so
                // setKeyword("abc", true) records nothing and setKeyword("abc", false) records
                // ev.do.search with keyword abc.
                boolean isHistory = Boolean.parseBoolean(args[1].toString());
                if (!isHistory) {
                    LogReq logReq = new LogReq();
                    logReq.setEvent("ev.do.search");
                    logReq.setAction(LogAction.ACTION_CLICK.getValue());
                    logReq.setKeyword(keyword);
                    recordLog(logReq);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录章节错误
     *
     * @param joinPoint 切面对象
     */
    @After(CHAPTER_ERROR)
    public void errorChapter(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            // Needs at least two arguments: a Book (or null) and a message object whose toString
            // becomes the record's msg.
            if (args != null && args.length > 1 ) {
                Book book = (Book) args[0];
                // A null message throws here and the error record is dropped.
                String msg = args[1].toString();

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.show.chapter.error");
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                logReq.setMsg(msg);
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录页面错误
     *
     * @param joinPoint 切面对象
     */
    @After(PAGE_ERROR)
    public void errorPage(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            // Same argument shape as errorChapter: Book or null first, non-null message second.
            if (args != null && args.length > 1 ) {
                Book book = (Book) args[0];
                String msg = args[1].toString();

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.show.page.error");
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                logReq.setMsg(msg);
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 展示全部 书籍列表 useId
     *
     * @param joinPoint
     */
    @After(SHELF_BOOKS_SHOW)
    public void exposureBooks(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                // The first argument is stored as its string form in shelf_novels; a null argument
                // is stored as "null".
                String useIds = String.valueOf(args[0]);
                LogReq logReq = new LogReq();
                logReq.setEvent("ev.book.show");
                logReq.setAction(LogAction.ACTION_SHOW.getValue());
                logReq.setShelf_novels(useIds);
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 筛选项 展示
     *
     * @param joinPoint
     */
    @After(CATEGORY_SHOW_CLICK)
    public void exposureCategoryFilter(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            // Only an exact six-argument call is logged; any other count is ignored without a
            // record.
            if (args != null && args.length == 6) {
                Logger.d(TAG, "on exposureCategoryFilter  is " + Arrays.toString(args));
                String parentId = args[0].toString();
                String parentName = args[1].toString();
                String childId = args[2].toString();
                String childName = args[3].toString();
                // Only the tag argument may be null; null in any of the other five throws on
                // toString and drops the event.
                String tag = null != args[4] ? args[4].toString() : null;
                String action = args[5].toString();
                LogReq logReq = new LogReq();
                logReq.setAction(LogAction.ACTION_SHOW.getValue());
                logReq.setEvent("ev.exposure.category.filter");
                logReq.setParentId(parentId);
                logReq.setParentName(parentName);
                logReq.setChildId(childId);
                logReq.setChildName(childName);
                logReq.setTag(tag);
                logReq.setAction(action);
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击阅读 打点 日志
     *
     * @param joinPoint 切面 对象
     */
    @After(FINISH_CHAPTER)
    public void finishChapter(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            // Requires at least one argument, the Book being read; a null book still records
            // ev.show.page without book fields.
            if (args != null && args.length > 0) {
                Book book = (Book) args[0];

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.show.page");
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加 上架
     *
     * @param joinPoint
     */
    @After(ACTIVITY_JOINT_SHELF)
    public void joinToShelf(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                // Presenter-side join: records ev.join with the book's fields, the same event name
                // onJoinItemClick uses from the activity.
                Book book = (Book) args[0];

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.join");
                logReq.setAction(LogAction.ACTION_CLICK.getValue());
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }

                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity 结束
     *
     * @param joinPoint 切面对象
     */
    @After(ACTIVITY_POINTCUT_ON_DESTROY)
    public void onActivityOnDestroy(JoinPoint joinPoint) {
        // No try block here, so an exception from PathTrace or the remove call reaches the caller
        // of finish().
        Signature signature = joinPoint.getSignature();
        String classSimpleName = signature.getDeclaringType().getSimpleName();
        String methodName = signature.getName();
        // The activity's path entry is removed after finish() returns, so records written later no
        // longer carry it.
        String path = PathTrace.path(classSimpleName);
        pathTrace.remove(path);
        Logger.d(TAG, "on activity " + classSimpleName + " is " + methodName + "    path is " + path);
    }

    /**
     * Activity 初始化
     *
     * @param joinPoint 切面对象
     */
    @After(ACTIVITY_POINTCUT_INIT)
    public void onActivityOnInit(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            // The path key is looked up from the activity's simple class name.
            String path = PathTrace.path(classSimpleName);
            Logger.d(TAG, "After on activity " + classSimpleName + " is " + methodName + "    path is " + path);
            // Appends first and records only when appendPath returns true; the event name embeds
            // the path, giving ev.<path>.enter.
            if (pathTrace.appendPath(path)){
                LogReq logReq = new LogReq();
                logReq.setAction(LogAction.ACTION_SHOW.getValue());
                logReq.setEvent("ev." + path + ".enter");
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity 在后台
     *
     * @param joinPoint 切面对象
     */
    @After(ACTIVITY_POINTCUT_ON_PAUSE)
    public void onActivityOnPause(JoinPoint joinPoint) {
        // Only logs to the debug output; pause writes no analytics record and leaves the path
        // trace unchanged.
        Signature signature = joinPoint.getSignature();
        String classSimpleName = signature.getDeclaringType().getSimpleName();
        String methodName = signature.getName();
        Logger.d(TAG, "on activity " + classSimpleName + " is " + methodName);
    }

    /**
     * Activity 在前台
     *
     * @param joinPoint 切面对象
     */
    @After(ACTIVITY_POINTCUT_ON_RESUME)
    public void onActivityOnResume(JoinPoint joinPoint) {
        // Only logs to the debug output; resume writes no analytics record and leaves the path
        // trace unchanged.
        Signature signature = joinPoint.getSignature();
        String classSimpleName = signature.getDeclaringType().getSimpleName();
        String methodName = signature.getName();
        Logger.d(TAG, "on activity " + classSimpleName + " is   " + methodName);
    }

    /**
     * Fragment 懒加载
     *
     * @param joinPoint 切面对象
     */
    @Before(FRAGMENT_POINTCUT_LAZY)
    public void onFragmentLazy(JoinPoint joinPoint) {
        // Before advice that only prints the fragment's resolved path; no record is written and
        // the path trace is unchanged.
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            Logger.d(TAG, "on fragment " + classSimpleName + " is " + methodName + "  path is " + PathTrace.path(classSimpleName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment 销毁
     *
     * @param joinPoint 切面对象
     */
    @After(FRAGMENT_POINTCUT_ON_DESTROY)
    public void onFragmentOnDestroy(JoinPoint joinPoint) {
        // Logs the fragment's path but does not remove it from the path trace.
        Signature signature = joinPoint.getSignature();
        String classSimpleName = signature.getDeclaringType().getSimpleName();
        String methodName = signature.getName();
        String path = PathTrace.path(classSimpleName);
        Logger.d(TAG, "on fragment " + classSimpleName + " is " + methodName + "  path is " + path);
    }

    /**
     * Fragment 显示/隐藏变化
     *
     * @param joinPoint 切面对象
     */
    @Before(FRAGMENT_POINTCUT_ON_HIDDEN_CHANGED)
    public void onFragmentOnHiddenChanged(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            String path = PathTrace.path(classSimpleName);
            // The first argument is the hidden flag; it must be non-null, or the NPE is caught and
            // nothing changes.
            boolean isHidden = Boolean.parseBoolean(joinPoint.getArgs()[0].toString());
            // Hidden removes the fragment from the path without a record; shown appends it and
            // records ev.<path>.show with the new entry included.
            if (isHidden){
                pathTrace.remove(path);
            }else {
                pathTrace.appendPath(path);
                LogReq logReq = new LogReq();
                logReq.setEvent("ev." + path + ".show");
                logReq.setAction(LogAction.ACTION_SHOW.getValue());
                recordLog(logReq);
                Logger.d(TAG, "on fragment " + classSimpleName + " is " + methodName + "  path is " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment 初始化
     *
     * @param joinPoint 切面对象
     */
    @Before(FRAGMENT_POINTCUT_INIT)
    public void onFragmentOnInit(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            // The fragment's path key is used both as the path entry and inside the event name.
            String currentTab = PathTrace.path(classSimpleName);
            Logger.d(TAG, "on fragment " + classSimpleName + " is " + methodName + "  path is " + currentTab);
            // Unlike the activity case, the enter event is recorded whatever appendPath returns.
            pathTrace.appendPath(currentTab);
            LogReq logReq = new LogReq();
            logReq.setAction(LogAction.ACTION_SHOW.getValue());
            logReq.setEvent("ev." + currentTab + ".enter");
            recordLog(logReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment onResume
     *
     * @param joinPoint 切面对象
     */
    @Before(FRAGMENT_POINTCUT_ON_RESUME)
    public void onFragmentOnResume(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            // A null path still builds an event name, because Java string concatenation turns it
            // into the text null.
            String path = PathTrace.path(classSimpleName);
            Logger.d(TAG , "on fragment " + classSimpleName + " is " + methodName + "  path is " + path);
            // The show event is recorded without touching the path trace, so it carries whatever
            // path is current.
            LogReq logReq = new LogReq();
            logReq.setAction(LogAction.ACTION_SHOW.getValue());
            logReq.setEvent("ev." + path + ".show");
            recordLog(logReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录 所有点击
     *
     * @param joinPoint 切面信息
     */
    @After(ON_ITEM_CLICK_LISTENER)
    public void onItemClickListener(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            // Only the four-argument form is handled; the third argument is the clicked item and
            // the fourth its position.
            if (args != null && args.length == 4) {
                Object item = args[2];
                // The position must parse as an int from its text, for example "3"; anything else
                // throws and the click is not recorded.
                int position = Integer.parseInt(args[3].toString());
                // The four type checks are separate ifs, not else-ifs; an item of none of these
                // types produces no record.
                if (item instanceof Book) {
                    Book book = (Book) item;
                    LogReq logReq = new LogReq();
                    logReq.setAction(LogAction.ACTION_CLICK.getValue());
                    logReq.setEvent("ev.click.book");
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_name(book.getName());
                    logReq.setPosition(position);
                    recordLog(logReq);
                }
                if (item instanceof History) {
                    History history = (History) item;
                    LogReq logReq = new LogReq();
                    logReq.setAction(LogAction.ACTION_CLICK.getValue());
                    logReq.setEvent("ev.click.history");
                    // History clicks store the entry's name as the keyword instead of book fields.
                    logReq.setKeyword(history.getName());
                    logReq.setPosition(position);
                    recordLog(logReq);
                    Logger.d(TAG, "on History onItemClickListener  is " + Arrays.toString(args));
                }
                if (item instanceof AutoFill) {
                    AutoFill autoFill = (AutoFill) item;
                    LogReq logReq = new LogReq();
                    logReq.setAction(LogAction.ACTION_CLICK.getValue());
                    logReq.setEvent("ev.click.auto.fill");
                    logReq.setKeyword(autoFill.getName());
                    logReq.setPosition(position);
                    recordLog(logReq);
                    Logger.d(TAG, "on onItemClickListener  is " + Arrays.toString(args));
                }
                // Rank clicks carry the novel id and name but no author.
                if (item instanceof SearchRank.Rank) {
                    SearchRank.Rank rank = (SearchRank.Rank) item;
                    LogReq logReq = new LogReq();
                    logReq.setAction(LogAction.ACTION_CLICK.getValue());
                    logReq.setEvent("ev.click.rank");
                    logReq.setNovel_id(rank.getId());
                    logReq.setNovel_name(rank.getName());
                    logReq.setPosition(position);
                    recordLog(logReq);
                    Logger.d(TAG, "on onItemClickListener  is " + Arrays.toString(args));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击 加入书架 的返回*/
    @After(DO_SEARCH_JOIN)
    public void onJoinItemClick(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {

                // Expects a Book (or null) first and the list position second, as for
                // onReadItemClick.
                Book book = (Book) args[0];

                // A position that is not an integer string throws NumberFormatException and the
                // join click goes unrecorded.
                int position = Integer.parseInt(args[1].toString());

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.join");
                logReq.setAction(LogAction.ACTION_CLICK.getValue());
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                logReq.setPosition(position);
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 点击 阅读 的返回*/
    @After(DO_SEARCH_READER)
    public void onReadItemClick(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                Book book = (Book) args[0];

                // Position parsing follows the same rule as onJoinItemClick; a failure drops the
                // record.
                int position = Integer.parseInt(args[1].toString());

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.reader");
                logReq.setAction(LogAction.ACTION_CLICK.getValue());
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                logReq.setPosition(position);
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 性别 选择日志*/
    @After(ON_SELECTED_GENDER)
    public void onSelectedGender(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                // The first argument must be a GenderEnum; null throws on getValue and is caught,
                // so no record is written.
                GenderEnum genderEnum = (GenderEnum) args[0];
                String type = args[1].toString();

                LogReq logReq = new LogReq();
                logReq.setGender(genderEnum.getValue());
                logReq.setEvent("ev.select.gender");
                logReq.setAction(LogAction.ACTION_CLICK.getValue());
                logReq.setEvent(type);

                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment 可见性变化
     *
     * @param joinPoint 切面对象
     */
    @Before(FRAGMENT_POINTCUT_USER_VISIBLE_HINT)
    public void onUserVisibleHint(JoinPoint joinPoint) {
        try {
            Signature signature = joinPoint.getSignature();
            String classSimpleName = signature.getDeclaringType().getSimpleName();
            String methodName = signature.getName();
            String path = PathTrace.path(classSimpleName);
            // The first argument is the visibility flag and must be non-null.
            boolean isVisible = Boolean.parseBoolean(joinPoint.getArgs()[0].toString());
            // Visible appends and records ev.<path>.visible with the new entry; not visible only
            // removes the entry, without a record.
            if (isVisible){
                pathTrace.appendPath(path);
                LogReq logReq = new LogReq();
                logReq.setAction(LogAction.ACTION_SHOW.getValue());
                logReq.setEvent("ev." + path + ".visible");
                recordLog(logReq);
                Logger.d(TAG, "on fragment " + classSimpleName + " is " + methodName + "  path is " + path);
            }else {
                pathTrace.remove(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理业务逻辑
     *
     * @param joinPoint 切面对象
     */
    @After(PROCESS_LOGIC)
    public void processLogic(JoinPoint joinPoint) {
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null && args.length > 0) {
                Book book = (Book) args[0];

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.process.logic");
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示目录 打点 日志
     *
     * @param joinPoint 切面 对象
     */
    @After(SHOW_CATEGORY)
    public void showCategory(JoinPoint joinPoint) {
        // Requires at least one argument, a Book or null; a null book records ev.show.chapter
        // without book fields.
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null && args.length > 0) {
                Book book = (Book) args[0];

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.show.chapter");
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示本地目录 打点 日志
     *
     * @param joinPoint 切面 对象
     */
    @After(SHOW_LOCAL_CATEGORY)
    public void showLocalCategory(JoinPoint joinPoint) {
        // Same shape as showCategory but writes ev.show.local.chapter.
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null && args.length > 0) {
                Book book = (Book) args[0];

                LogReq logReq = new LogReq();
                logReq.setEvent("ev.show.local.chapter");
                if (book != null) {
                    logReq.setNovel_id(book.getId());
                    logReq.setNovel_author(book.getAuthor());
                    logReq.setNovel_name(book.getName());
                }
                recordLog(logReq);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only for the DebugTrace timing line; content is the method or constructor name and time
     * is milliseconds.
     */
    private static String buildLogMessage(String content , long time) {
        return "Gintonic --> " + content + " --> [" + time + "ms]";
    }

    /**
     * Every analytics record funnels through here, so the path and log_time fields are always set
     * from current state and overwrite anything a handler put there.
     */
    private void recordLog(LogReq logReq){
        // The path trace is flattened with a dot between entries, so entries home and detail would
        // give home.detail.
        logReq.setPath(JsonUtils.join(pathTrace, "."));
        logReq.setLog_time(DateUtils.format(new Date()));
        // Writes the record as JSON text through Logan with type 1 and flushes right away, before
        // the upload check.
        Logan.w(JsonUtils.toJson(logReq), 1);
        Logan.f();
        // Upload timing is checked after every record, not on a timer.
        sendLog();
    }

    /** 距上次记录超过上报间隔时上报日志 */
    private void sendLog() {
        // Elapsed realtime counts from boot and is unaffected by wall-clock changes.
        long now = SystemClock.elapsedRealtime();
        // foregroundTime is reset on every call, so this measures the gap since the previous
        // record, not since the last upload; in a release build with records at 100000 ms and
        // 290000 ms the gap is 190000 ms, at least 180000, so an upload runs.
        if (now - foregroundTime >= LOG_INTERVAL && foregroundTime != 0) {
            foregroundTime = now;
            uploadLog("组合日志发送");
        } else {
            // The first record (foregroundTime still zero) and any record within the interval only
            // update the timestamp.
            foregroundTime = now;
        }
    }

    private void uploadLog(String eventName){
        // Logan reports its stored log files as a map; an upload is attempted only when it is
        // non-null and non-empty.
        Map<String, Long> logMap = Logan.getAllFilesInfo();
        if (null != logMap && !logMap.isEmpty()){
            Log.d(TAG, eventName);
            // Sends the stored files with the user id, token and app version from AppConfig and
            // the device name from Build.DEVICE.
            Logan.upload("LOGAN_APP_ID", AppConfig.getInstance().getUserId(), AppConfig.getInstance().getToken(), Build.DEVICE, AppConfig.getInstance().getVersion(), (statusCode, data) -> { });
        }
    }
}
