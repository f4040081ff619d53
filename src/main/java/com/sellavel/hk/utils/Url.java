/*
 * Holds the endpoint addresses the app uses. Each one is a public static final String, so any
 * class can read it without an instance. Most are built by appending an endpoint name to the
 * shared HEADER base, but a few spell out the whole address as a literal and so do not follow a
 * change to HEADER. Every value is a compile-time constant, so javac copies the text into each
 * class that reads it, and an edited value only reaches callers that are recompiled. Several
 * different names resolve to the same address.
 */
package com.sellavel.hk.utils;

/**
 * Has no instances or mutable state; its members are only read from elsewhere, and nothing here
 * calls them.
 */
public class Url {

 	/**
 	 * The constants from here down to the HEADER declaration are full literals, because a
 	 * simple-name use of HEADER in these initializers would be an illegal forward reference while
 	 * HEADER is declared below them.
 	 */
 	public static final String  HOMEF2HUODONGBAOMING="https://api.example/Api/Api/Index_sign";
    public static final String  HOUMEQUANGUANZHU="https://api.example/Api/Api/Circle_focus";
    public static final String  HOUMEQUANZIGUANZHU="https://api.example/Api/Api/Circle_myFocus";
    
    /**
     * Holds the same address as HOMEF4MYMOREDATAMYDEXIANGQINGYE, which builds it from HEADER; only
     * that one changes if HEADER is edited.
     */
    public static final String MyGERENXINXI="https://api.example/Api/Api/Ucenter_userInfo";
	public static final String RUNROOMDATA="https://api.example/Api/Api/Sports_RunDetail";
	public static final String Index_goodsRecrd="https://api.example/Api/Api/Index_goodsRecord";
   public static final String Index_message="https://api.example/Api/Api/Index_message";
    
    public static final String SHOUYEDATASEVENDATA="https://api.example/Api/Api/Index_sevendays";
    public static final String SHOUYEJIHUA="https://api.example/Api/Api/Plan_index";
    
    /**
     * Holds the same text as Sports_overSports further down, which is derived from HEADER; the two
     * only diverge if HEADER changes.
     */
    public static final String SHOUENDATPQINGCHUPAOCHANG="https://api.example/Api/Api/Sports_overSports";
    public static final String ZHUDONGDUANKAI="https://api.example/Api/Api/Index_disconnect";
    public static final String PLANRUNXIANGQINGSHIYONG="https://api.example/Api/Api/Plan_usingPlan";
    public static final String FENXIANG="https://api.example/Api/Api/Index_getDownload";

    /**
     * Base for every HEADER + "..." constant below. It ends with a slash, so HEADER +
     * "User_loginin" becomes the base followed directly by User_loginin with no extra separator
     * needed in each endpoint name.
     */
    public static final String  HEADER = "https://api.example/Api/Api/";//正式

	/**
	 * Joining two constants with + is itself a constant expression, so this value is fixed at
	 * compile time just as a literal would be, and it can be used in switch labels or annotations.
	 */
	public static final String     JIANCHEPHONE  =HEADER+"User_checkMobile";
	public static final String USERLOGIN = HEADER + "User_loginin";
	public static final String MEMBERLOGIN = HEADER + "User_register";
	public static final String DUANXINYANZHENMA = HEADER + "User_sendVerification";
	public static final String DUAYAZZHNENGTANZHENGMA = HEADER + "User_checkCode";
	public static final String CHUANGJIANPAOCHANG=HEADER+"Sports_PreCreateRun";
     
	public static final String CHUANGJIANPAOCHANGXINXI=HEADER+"Sports_CreateRun";
	public static final String 	ISRUNROOMYUYUE=HEADER+"Sports_HaveCreate";
	public static final String 	RUNROOMYUYUE=HEADER+"Sports_CancerRun";
	
	public static final String SHOUYEDATA= HEADER+"Index_index";
	public static final String PAOCHANGMINGDAN=HEADER+"Sports_RunList";
	 
	public static final String SHOUENDATAZUIJINGQITIAN=HEADER+"Index_getDataByLastSeven";
	
	/**
	 * Written out in full even though HEADER is declared above, so this address keeps its current
	 * base if HEADER is edited.
	 */
	public static final String SHOUYEYIJIANZHOUBASNG="https://api.example/Api/Api/Index_zhoubang";
 
	public static final String USERSANFANGLOGIN = HEADER + "User_login";//第三方登陆
	public static final String SHOUYESHEBEILIANJIE=HEADER+"Index_getState";
	public static final String CHANPINLIEBIAO=HEADER+"Index_productlist";//商品列表
	
    public static final String CHANPINXIANGQING= HEADER+"Index_product_detail";
    public static final String    HOMEFABIAODATA=HEADER+"Circle_addTalk";
    public static final String    HOMEF4MYHUOLI= HEADER+"Ucenter_MyVitByToken";
    
    public static final String     GERENXINXIXIUGAI= HEADER+"Ucenter_modUserinfo";

    public static final String RUNROOMYMJIARU= HEADER+"Sports_running";//奔跑中
    public static final String  HOMELOOKALLDATA  =HEADER+"Find_allClass";//所有的分类
    public static final String  HOMELOOKALLMYCANYUDATA  =HEADER+"Find_myJoin";
	public static final String RUNROOMJIARU = HEADER+"Sports_JoinRun";
 	/**
 	 * RUNROOMYMJIARUBEGIN, SHOUENDATPQKAISSHI and Sports_letsGo all resolve to the same
 	 * Sports_letsGo address; changing the endpoint of one name leaves the other two as they are.
 	 */
 	public static final String RUNROOMYMJIARUBEGIN= HEADER+"Sports_letsGo";//奔跑开始
    public static final String SHAOMADENGLUWIFI= HEADER+"Index_sweep";
 	public static final String SHOUENDATAZUIJINJILUQUAN=HEADER+"Index_getInfoByDate";
    public static final String   SHOUENDATAYUEPAOKUAIJIA= HEADER+"Sports_qjon";
	
    public static final String SHOUENDATPAPQIYONGSHEBEI= HEADER+"Index_freeOpen";
    public static final String SHOUENDATPAOPAOCHANGDIANZAN= HEADER+"Sports_fabulous";
 
    public static final String   HUODONGHURL  =HEADER+"Index_getUrl";//活动
    public static final String   INDEX_WEATHER  =HEADER+"Index_weather";//天气

    public static final String SHOUENDATPQKAISSHI= HEADER+"Sports_letsGo";
    public static final String   HOMELOOKDIANZAN  =HEADER+"Circle_Fabulous";//点赞
    public static final String    HOMELOOKHUSTI  =HEADER+"Circle_allTalk";//话题
    public static final String    HOMELOOKHUATIXIANGQINGHOT  =HEADER+"Circle_hotTalk";
    public static final String    HOMELOOKHUSTIMYCANYU  =HEADER+"Circle_myTalk";//我的话题
    public static final String    HOMELOOKHUATIXIANGQING  =HEADER+"Circle_talkInfo";
    
      public static final String    PLANRUNJINDUXIANGQING  =HEADER+"Plan_myPlanInfo";//计划进度
      public static final String    HOMETWODATA  =HEADER+"Find_index";
    public static final String    PLANRUNMYPLAN  =HEADER+"Plan_myPlan";//我的计划
	public static final String   HOMEQUANZIDATA  =HEADER+"Circle_index";
    public static final String   HOMESHOUCANGDATA  =HEADER+"Find_collection";
    
    public static final String HOMEF2ZIXUNZIXUNFANFWENLIANG= HEADER+"Find_clickNum";
 	public static final String   JINGROOMJIJILU  =HEADER+"Sports_recordInfo";
    public static final String   HOMELOOKHOME4DATA  =HEADER+"Ucenter_index";
	public static final String   JINGJIJILU  =HEADER+"Sports_record";
	public static final String   API_UPDATEVERSION =HEADER+"Api_updateVersion";//软件更新
	public static final String   KERENXINXI  =HEADER+"Sports_getuserinfo";
	/**
	 * Holds the same address as Treadmill_record further down; callers may use either name.
	 */
	public static final String   KERENXINXIJILU  =HEADER+"Treadmill_record";
    public static final String  HOMEF4MYSHOUCANGDATA  =HEADER+"Ucenter_myCollecttion";
    
    public static final String  HOMEF2ZIXUNXIANGQING  =HEADER+"Find_mation";
    
    public static final String  	 SHOUYEMORENIMAGE  =HEADER+"Index_default_goods";

    public static final String  TUICHUDENGLU  =HEADER+"User_logout";
    public static final String  HOMETWODATASOUSUOJILU  =HEADER+"Find_searchLog";
    public static final String  HOMETWODATAQINGCHUSOUSUOJILU  =HEADER+"Find_dealLog";//清理搜索的记录
    public static final String  Circle_tuiUser  =HEADER+"Circle_tuiUser";
    public static final String HOMEF4MYMOREDATA = HEADER+ "Ucenter_talkMore";
    public static final String  MYGUANZHUFEN  =HEADER+"Ucenter_followFans";//我的粉丝
       public static final String  HOMEQINGKONGMYCANYU  =HEADER+"Circle_delmyTalk";
   public static final String SHOUENDATPAPAOCHJIHUAGUANBI= HEADER+"Plan_resplan";
   public static final String   PLANRUNQUXIAOJIHUA  =HEADER+"Plan_cancelPlan";
    public static final String  Sports_wait  =HEADER+"Sports_wait";
    public static final String   UCENTER_QUESTION  =HEADER+"Ucenter_question";//反馈
   public static final String YRUNXIEYI = HEADER + "User_agreement";
   public static final String   HOMEF4MYMOREDAWEIGHT  =HEADER+"Ucenter_writeIn";//记录体重
   public static final String   GERENXIUGAIMIMA  =HEADER+"User_changepass";//修改密码
   public static final String  Circle_delDiscuss  =HEADER+"Circle_delDiscuss";
   public static final String    HOMEF4MYMOREDATASHANCHU  =HEADER+"Ucenter_delTalk";//我的页面删除话题
 	public static final String   HOMEF4MYSHOUCANGDATASHANCHU  =HEADER+"Ucenter_delCollection";

 	public static final String   HOMEF4MYMOREDAWEIGHTDATABML  =HEADER+"Ucenter_health_data";
     public static final String  Circle_dshow  =HEADER+"Circle_dshow";//全部评论
	public static final String Circle_report= HEADER+"Circle_report";

	public static final String	Circle_discuss = HEADER+"Circle_discuss";
  	
	public static final String Sports_letsGo= HEADER+"Sports_letsGo";
  	public static final String Sports_overSports= HEADER+"Sports_overSports";

    /**
     * Equal in value to MyGERENXINXI near the top, but derived from HEADER rather than written as
     * a literal.
     */
    public static final String HOMEF4MYMOREDATAMYDEXIANGQINGYE = HEADER + "Ucenter_userInfo";
	public static final String PLAN_GETPROCESS = HEADER + "Plan_getProcess";
	public static final String PLAN_GETDATA = HEADER + "Plan_getData";
	public static final String PLANRUNXIANGQING= HEADER+"Plan_planinfo";//计划详情

    /**
     * Duplicates the value of KERENXINXIJILU above.
     */
    public static final String Treadmill_record=HEADER+"Treadmill_record";

    public static final String	SHOUENDATPQUANBISHEPEI  =HEADER+"Index_offOpen";

 	public static final String SHOUENDATPAOCHANGJIESHU= HEADER+"Sports_gameover";

    public static final String Circle_trendsInfo = HEADER + "Circle_trendsInfo";
    /**
     * PLAN_STARTPLAN and Plan_startPlan hold the same address, so a change to the endpoint name
     * must be made in both to keep them equal.
     */
    public static final String PLAN_STARTPLAN = HEADER + "Plan_startPlan";//计划启动
    public static final String Plan_getPlan = HEADER + "Plan_getPlan";
    public static final String Plan_planPop = HEADER + "Plan_planPop";
    public static final String Plan_startPlan = HEADER + "Plan_startPlan";
    public static final String SHOUENDATPAPAOCHANGTUICHU = HEADER + "Sports_goout";
    public static final String SHOUENDATPQUISJIONRUN = HEADER + "Sports_getSports";
    public static final String SHOUYEDIANZAN = HEADER + "Index_fabulous";
    public static final String YRUNSANFANGBANGDING = HEADER + "User_thirdParty";//第三方绑定
    public static final String YRUNSANFANGJIECHUBANGDING = HEADER + "User_Relation";//解除第三方绑定
}
