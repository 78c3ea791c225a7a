package com.belnolia.cookara;

import android.os.Handler;
import android.os.Message;

import com.belnolia.utils.MUtils;

//Cookara命令库
public class CooKaraClientLib {

    private static String TAG = "CooKaraClientLib";

    public static Handler mHandler;

	/**
	 * Entry point for replies from the native layer. Nothing is done while mHandler is null, so
	 * replies that arrive before a handler is set are dropped, including server info.
	 */
	public static void CooKaraServerMsg(int iReplyType, int iSubType, String strReplyText,String addInfo){
        if (mHandler != null) {
            // Server info is never posted to the handler. It is parsed by MUtils.GetServerInfo and
            // pushed straight back into the native layer through SetServerInfo.
            if (iReplyType == Msg_ServerInfo) {
                SetServerInfo(MUtils.GetServerInfo(strReplyText));
            } else {
                try {
                    // Every other reply becomes a Message whose what is the reply type and whose
                    // arg1 is the subtype. The text goes in obj, and addInfo is not passed on.
                    Message msg = new Message();
                    msg.what = iReplyType;
                    msg.arg1 = iSubType;
                    msg.obj = strReplyText;
                    // sendMessage runs on the caller's thread, while handleMessage runs on the
                    // handler's looper thread. Any exception from building or sending is printed
                    // and swallowed.
                    CooKaraClientLib.mHandler.sendMessage(msg);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
	}

	// 服务器返回登录状态
	public final static int Msg_LoginStatus = 1;
    /**
     * Subtypes carried in arg1 when what is Msg_LoginStatus.
     */
    public final static int SubMsg_LoginStatus_OK = 1;
    public final static int SubMsg_LoginStatus_Fail = 2;
	// 服务器通知断开
	public final static int Msg_Logoff = 2;
    // 扫描CooKaraServer结束
	public final static int Msg_ForceScanServerComplete = 3;
	// 传输文件进度
	public final static int Msg_FileTransferPercent = 4;
	// 已点歌曲已满
	public final static int Msg_OrderedSongisFull = 6;
	// 新弹幕
	public final static int Msg_NewBarrage = 8;
	// 准备演唱
	public final static int Msg_Play = 9;
	// 录制开始状态:0默认关闭 1已开启 2播放结束（结束后默认退出录制） 3表示无歌曲，点播功能未开启
	public final static int Msg_PlayStatus = 10;
	// SERVERINFO
	public final static int Msg_ServerInfo = 11;

	//开始搜索CooKaraServer
	public static native void ForceSearchCooKaraServer();
	// 根据 服务器名称 连接CooKaraServer，成功返回0，失败返回-1
	public static native int ConnectToServer(String strSerName, String addInfo);
	// 根据 选中的 服务器 连接CooKaraServer
	public static native void SetCooKaraConnectByIndex(int iSerIndex);
	// 查询登录状态
	public static native int GetLoginStaus();
	
	//------------------------获取设备列表--------------------------//
	//查询搜索到的 服务器 个数
	public static native int GetCooKaraServerCount();
	//按General列表ID 获取 CooKaraServer的Name
    public static native String GetCooKaraServerNameByIndex(int iIndex);
	//按General列表ID 获取 CooKaraServer的IP
	public static native String GetCooKaraServerIPByIndex(int iSerIndex);

	//------------------------指令动作列表--------------------------//
	//发动“欢呼”
	public static native void setCheer();
	//发送弹幕
	public static native void sendBarrage(String strContent);
	//获取弹幕信息
	public static native String GetBarrage();
	//查询已录制的指令信息
	public static native void QueryCommandRecListInfo(int iStartIndex, int iCount);//iStartIndex从1开始
    //查询已录制指令数量
	public static native void QueryCommandRecListCount();
	//按顺位（1～N,N为RecList总数）获取录音文件名
	public static native String GetRecSongIndex(int iIndex);
	//按顺位获取录音索引
	public static native String GetRecIndex(int iIndex);
	//查询录音文件数量
	public static native int GetRecListCount();
	//按顺位获取录音文件 Http协议下载路径
	public static native String GetRecSongHttp(int iSerindex);
	//返回录音文件是否有更新，=0则为无更新 其余为有更新
	public static native int GetRecListReceivedFlag();
	//返回是否传回数据， =0则为无数据  其余为有数据
	public static native int GetRevListReceivedFlag();
	//查询已点歌曲总数
	public static native int GetRevSongSize();
	//按已点列表索引 查询已点歌曲 随机数状态
	public static native int GetRevSongFlag(int iSerIndex);
	//按已点列表索引 查询已点歌曲 随机数
	public static native int GetRevSongRandNum(int iSerIndex);
	//按已点列表索引 查询已点歌曲 用户ID
	public static native String GetRevSongUserID(int iSerIndex);
	//按已点列表索引 查询已点歌曲 用户歌曲ID
	public static native int GetRevSongIndex(int iSerIndex);
	//按已点列表索引 查询已点歌曲 歌曲名称
	public static native String GetRevSongName(int iSerIndex);
	
	
	//------------------------店家信息--------------------------//
	public static native String QueryCustomID();
	/**
	 * Values 5 and 7 are not used as reply types here. A handler switching on what should not
	 * expect them from this class.
	 */
	public static native String QueryServerName();

	//------------------------音符列表--------------------------//
	//是否需要更新Lyric
	public static native int IfNeedUpdateLyric();
	//查询Lyric总数
	public static native int GetLyricTotal();
	//按序号获取 Lyric注音字符串
	public static native String GetLyricString(int iSerindex);
	//按序号获取 Lyric原词字符串
	public static native String GetLyricStringInverse(int iSerindex);
	//获取 Lyric原词字符串,第一行，下注音用
	public static native String GetLyricStringLine1();
	//获取 Lyric原词字符串,第二行，下注音用
	public static native String GetLyricStringLine2();
	//获取刷新 进度百分比  当前字的位置  第一行
	public static native int GetBrushPercentLine1();
	//获取刷新 进度百分比  当前字的位置 第二行
	public static native int GetBrushPercentLine2();
	//获取当前歌名
	public static native String GetCurrentSongName();
	//获取下一首歌名
	public static native String GetNextSongName();
	//获取当前歌手姓名
	public static native String GetCurrentSingerName();
	//获取下一首歌手姓名
	public static native String GetNextSingerName();
	//获取当前歌曲播放进度
	public static native int GetCurrentPlayTime();
	//获取当前歌曲总时长
	public static native int GetCurrentTotalTime();

	//------------------------指令动作列表--------------------------//
	//索要KTV已点列表
	public static native void QueryOrder(int iStartIndex, int iCount);//iStartIndex从1开始
	//获取本地设备编号
	public static native String GetDeviceIndex(int iIndex);
	//点歌
	public static native void AddOrder(String iSongIndex, String strRandNum);	//加入已点列表尾巴
	/**
	 * The First variants place the song at the head of the reserved list, and the Add variants
	 * place it at the tail.
	 */
	public static native void FirstOrder(String iSongIndex, String strRandNum);//加入已点列表头巴
	public static native void AddYouTubeOrder(String ID, String name, String strUrl);//点YouTube歌，加入已点列表尾巴
	public static native void FirstYouTubeOrder(String ID, String name, String strRandNum);//点YouTube歌，加入已点列表头巴
	//加入已点列表
	public static native void PlayEx(String iSongIndex);	//只有已点尾巴没有已点头，播放此音符;如果有使用點歌指定的音符，仍然会是指定的音符。
	//取消歌曲
	public static native void DelOrder(String iSongIndex, String strRandNum);//如果该歌曲歌手在排13位以前，则有红字提示“请联系店员删除歌曲”
	/**
	 * UpOrder and DownOrder take the same song index and random number as DelOrder to find the entry to
	 * move.
	 */
	public static native void UpOrder(String iSongIndex, String strRandNum);//上移A的点唱
	public static native void DownOrder(String iSongIndex, String strRandNum);//下移A的点唱
	//播放Play
	public static native void Play();
	//暂停Pause
	public static native void Pause();
	//跳过Skip
	public static native void Skip();
	//停止Stop
	public static native void Stop();
	//下一首NextSong
	public static native void NextSong();
	//播放顺序SwitchLoopStatus，顺序-随机
	public static native void SwitchLoopStatus();
	
	//------------------------音符变化动作--------------------------//
	//设置音名
	public static native void SetVocal(int iSongIndex);
	//设置演唱 音量
	public static native void SetVolume(int iVol);
	/**
	 * The wireless mic setters take a volume level.
	 */
	public static native void SetWireLessMic1Volume(int iVol);
	public static native void SetWireLessMic2Volume(int iVol);
	//设置有线话筒 1，2，ECHO,伴奏 音量
	public static native void SetMic1Volume(int iVol);
	public static native void SetMic2Volume(int iVol);
	//设置音量伴唱，中置时候才可用
	public static native void SetSex(int iSex);//female:1,male:0
	//音量伴,是否适用
	public static native void SetVocalMode(int iMode);//true:1, not allowed to sing:0
	//选取歌曲伴
	public static native void SetMelody(int iMode);
	//图片上传
	public static native void UploadPic(String strPath, int iWidth, int iHeight);
	//歌手昵称
	public static native void SetNickName(String strNickName, String strPath);

	//------------------------音量变化动作--------------------------//
	//******设置音乐音量
	public static native void SetMusicVolume(int iVol);
	//******设置ECHO音量
	public static native void SetEcho(int iVol);
	//******设置混响
	public static native void SetReverbVolume(int iVol);
	//******设置升降调SetKey
	public static native void SetKey(int iKey);
	//******设置变速SetTempo
	public static native void SetTempo(int iTempo);
	//******设置 CookaraID
	public static native void setCookaraID(String strID);

	//------------------------音量列表--------------------------//
	//按索引返回 声音数据 HostMusic:10  KTVMusic:0  MIC1:1 MIC2:2 ECHO:3 KEY:4 Tempo:5  WL1:6  WL2:7
	public static native void QueryVolInfo();
	/**
	 * The getters below read values that QueryVolInfo requests, so call QueryVolInfo first to get
	 * fresh numbers.
	 */
	public static native int GetMusicVolume();//10
	public static native int GetMic1Volume();
	public static native int GetMic2Volume();
	public static native int GetEcho();
	public static native int GetReverbVolume();
	public static native int GetSingerSwitch();
	public static native int GetVolume();
	public static native int GetKey();
	public static native int GetTempo();
	//升降调、变速是否只读
	public static native int IfKeyTempoReadlonly();
	public static native String GetCookaraID();

    /**
     * Extra mic level getters with no setter in this class.
     */
    public static native int GetMic3Volume();
    public static native int GetMic4Volume();
	//------------------------其他动作列表--------------------------//
	//索要歌曲录音文件，iSongIndex 为歌曲索引
	public static native void DownLoadRecFile(String iSongIndex, String SongName, String SingerName, String SavePath, String iIndex);
	//查询DB版本信息
    public static native String QueryDBVersion();
	//索要DB最新下载文件 iDownStatus 可不传
	public static native void AskForDBFile(String Addr, String iDownStatus);

	//-----------------------从CooKaraLib获取数据回调--------------------------//
	//设置服务器信息
	public static native void SetServerInfo(String strServerInfo);
	// Repeat模式，顺位播放-随机播放 Status变化通知消息，-1:初始化环境失败, 0:列表循环, 1:随机, 2：单曲循环
	public static native int GetRepeatStatus();
	// 检查DB文件MD5
	public static native String GetDBMD5();
	// 开始传输中断，恢复联网
	public static native void NetWorkResume(int iConnectInstance);
	// 开始传输中断，中止联网
	public static native void NetWorkPause();
}
