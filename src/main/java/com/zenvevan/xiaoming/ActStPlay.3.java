package com.zenvevan.xiaoming;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.adapter.ImageQualityAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.talviVan.lgHwEncoder;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;
import com.cybeRel.AngleUtil;
import com.cybeRel.LgFile;
import com.cybeRel.SPUtils;
import com.cybeRel.cybeRel;
import com.belbeNor.lxGps;
import com.belbeNor.belbeNorUtil;
import com.zalmeRa.lxSMRule;
import com.elveNia.CorView;
import com.elveNia.DelayRecView;
import com.elveNia.FilletFrameLayout;
import com.elveNia.FlyLog;
import com.elveNia.lgYawTrackView;
import com.elveNia.lxBtn;
import com.elveNia.lxDialog;
import com.elveNia.lxTextImg;
import com.briletra.GpsDataBean;
import com.briletra.LowreturnView;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ActStPlay extends ActBasic implements lgPro.Callback, lxDialog.Callback, ImageQualityAdapter.OnItemClickListener, View.OnClickListener, lgHwEncoder.lgHwEncoderInterface {
	final private lxSMRule.CmdCbk mSMRuleCmk = new lxSMRule.CmdCbk() {

		private int LogState = 0;
		private long lockclickTs = 0;
		private boolean isRecStop, isFollowFlag, isAplyLineFlag, isPhotoFlag;
		private long GoTs;
		private int showlow = 20;


		@Override
		public void onGpsInFo(lxSMRule.GpsInfo gps, lxSMRule.MsgId id) {
			Log.e("ActStPlay","starttime1111111");
			long now = System.currentTimeMillis();

			final boolean geoFlag = gps.isGeoCheck();
			final boolean lock = gps.isLock();
			final boolean idling = gps.isIdling();
			final boolean landing = gps.isLanding();
			final boolean photo = gps.isPhoto();
			isRec = gps.isRec();

			istakeroff = gps.isTakeOff();

			final boolean isRootFlag = gps.getFlight_mode() == 4;

			byte numSV = gps.getNumSV();
			final int power = gps.getPower();
			final byte lowPower = gps.getLpower();
			final float iHPm = gps.gethSpeed();
			final float oHPm = gps.getnewSpeed();
			final float hSpeedm = gps.getvSpeed();
			final float altitude = gps.getAltitude();
			distance = gps.getDistance();
			final short magInterference = gps.getMagInterference();
			final short bat = gps.getBAT();
			// The raw value is in tenths, e.g. 455 becomes 45.5, which falls in band 2 below.
			final float controlPower = ((float) gps.getCtlPower()) / 10;
			yaw = gps.getYaw();

			// MyLatLng takes longitude first.
			AngleUtil.MyLatLng startLoc = new AngleUtil.MyLatLng(
			  mMapUtil.getCurLocation().lon, mMapUtil.getCurLocation().lat);
			AngleUtil.MyLatLng endLoc = new AngleUtil.MyLatLng(
			  gps.getLon(), gps.getLat());

			final double angle_yaw = AngleUtil.getAngle(startLoc, endLoc);
			final double rDistance = lxGps.Distance(
			  mMapUtil.getCurLocation(), new lxGps.lxLoc(gps.getLon(), gps.getLat()));


			double glon = gps.getLon();
			double glat = gps.getLat();
			int countdown_time = gps.getcountdown();
			// Latched, so the message shows the first time mode 6 is seen.
			if (gps.getFlight_mode() == 6&&!RequstRecess){
				RequstRecess = true;
				cybeRel.lgShowMsg(ActStPlay.this, "sucess");
			}

			if(versions){
				// showlow starts at 20 and drops on each showing, so this banner appears at most
				// 20 times. IsreturnSel keeps it from reopening while the countdown runs; a zero
				// countdown re-arms it.
				if (countdown_time > 0 && showlow > 0 ) {
					lowreturnview.UpdateTime(countdown_time);
					if (lowreturnview.getVisibility() == View.GONE&&!IsreturnSel) {
						lowreturnview.setVisibility(View.VISIBLE);
						showlow--;
						IsreturnSel = true;
						// After 4 s the banner is hidden. If the mode is not 1 by then, the return
						// state is marked.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (gps.getFlight_mode() != 1) {
									homeTag = 1;
									isHome = true;
								}
								lowreturnview.setVisibility(View.GONE);
							}
						}, 4000);
					}
				} else {
					IsreturnSel = false;
					lowreturnview.setVisibility(View.GONE);
				}

			}

			// A pending delayed-record request is completed when mode 7 arrives. The delay value
			// is pushed first, then recording starts 500 ms later.
			if (isrequestdelay && gps.getFlight_mode() == 7) {
				mDialog.close();
				isrequestdelay = false;
				PhotoRecMode.setEnable(false);
				JSONObject mjsonObject = new JSONObject();
				try {
					mjsonObject.put("StDelay", mult);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mPro.SetCfg(lgPro.lgStrSet.getKId(), mjsonObject.toString());
				delayrec.setVisibility(View.GONE);
				PhotoRecMode.setSel(false);
				handlercmd.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRecFlag = true;
						onStartRecode();
					}

				}, 500);

			}

			// A speed mode change arms a 2 s overlay, shown once the J reading is above 0.
			if (mode != gps.getSpeedmode()) {
				mode = gps.getSpeedmode();
				isGear = true;
			}
			Speedmode.setText(getString(gps.getSpeedMode()));
			// Zero or negative coordinates keep the previous value.
			if (glon > 0 && glat > 0) {
				mlatLng = new LatLng(glon, glat);
			}
			oldflylat = flylat1;
			oldflylot = flylot1;
			if (mFlyLogRecInFo.check(
			  gps.getLat(), gps.getLon(),
			  gps.getAltitude(), gps.getDistance(),
			  gps.gethSpeed())) {
				mFlyLog.update(mFlyLogRecInFo);
			}

			// LogState 0 is grounded and 1 airborne. The start time is taken once per takeoff; the
			// end time is taken on idling, or on lock after takeoff.
			if (istakeroff && LogState == 0) {
				LogState = 1;
				mFlyLogRecInFo.setStartTimeMs(System.currentTimeMillis());
			}

			if (idling || (lock && (LogState == 1))) {
				LogState = 0;
				mFlyLogRecInFo.setEndTimeMs(System.currentTimeMillis());
			}

			// GPSInFo1 refreshes the status blocks and GPSInfo2 the position blocks. Each keeps
			// its last text, so every write pairs the newest of both.
			if (id == lxSMRule.MsgId.GPSInFo1) {
				str =
				  timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8b---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t横滚角   ===>\t[" + gps.getRoll() + "]\t\t俯仰角 ===>\t[" + gps.getPitch() + "]\t\t偏航角 ===>\t[" + gps.getYaw() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t陀螺仪   ===>[" + gps.getGyroNor() + "]\t\t气压计正常 ===>[" + gps.getBarometerNor() + "]\t\t罗盘正常 ===>[" + gps.getCompassNor() + "]\t\tGPS正常 ===>[" + gps.HasGps() + "]\t\t光流正常 ===>[" + gps.getOptic_flowNor() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t加计校准指示===>[" + gps.getInsCalib() + "]\t\t罗盘X校准指示===>[" + gps.isCalX() + "]\t\t罗盘Y校准指示===>[" + gps.isCalY() + "]\t\t\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t校准进度 ===>\t[" + gps.getCalProgress() + "]\t\t电池电压 ===>\t[" + gps.getPower() + "]\t\t低电报警 ===>\t[" + gps.getLpower() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\twifi 重置 ===>\t[" + gps.getWifiSta() + "]\t\t堵转报警 ===>\t[" + gps.getLocked_rotorSta() + "]\t\t锁定状态 ===>\t[" + gps.getFlysta() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t飞行模式 ===>\t[" + gps.getFlight_mode() + "]\t\t返航状态 ===>\t[" + (gps.getFlight_mode() == 1) + "]\t\t拍照指令 ===>\t[" + gps.isPhoto() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t摄像指令 ===>\t[" + gps.isRec() + "]\t\t摄像状态 ===>\t[" + gps.isRecIndict() + "]\t\t起飞指示 ===>\t[" + gps.isTakeoffIndict() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t自动降落状态 ===>[" + gps.isAutoLand() + "]\t\t降落完成 ===>[" + gps.isLandDone() + "]\t\t卫星颗数 ===>\t\t[" + gps.getNumSV() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\tGPS定位 ===>\t[" + gps.isGpsFine() + "]\t\tGPS质量 ===>\t[" + gps.getGPSQua() + "]\t\t定点模式 ===>\t[" + gps.getFixMode() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t遥控器快档模式 ===>[" + gps.getSpdMode() + "]\t\t云台上下调节 ===>[" + gps.getPtzSta() + "]\t\t\n"
					+ timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8a---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t围栏高度   ===>\t[" + gps.getFence_Altitude() + "]\t\t围栏距离 ===>\t[" + gps.getFence_Distance() + "]\t\t飞机型号 ===>\t[" + gps.getflymode() + "]\n"
					+ timeFormat.format(System.currentTimeMillis()) + "\t---------------------GPS模式 8F---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t地磁干扰量   ===>\t[" + gps.getMagInterference() + "]\t\t飞机电池电压 ===>\t[" + bat + "]\t\t电量百分比 ===>\t[" + 0 + "]\n";

				str3 = timeFormat.format(System.currentTimeMillis())
					+ "\t---------------------GPS模式 8b---------------------\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t横滚角   ===>\t[" + gps.getRoll() + "]\t\t俯仰角 ===>\t[" + gps.getPitch() + "]\t\t偏航角 ===>\t[" + gps.getYaw() + "]\n";
			}

			if (id == lxSMRule.MsgId.GPSInfo2) {
				str2 = "----------------------------------------------------------8c-----------------------------------   \n"
					+ "\n" + nameFormat.format(System.currentTimeMillis()) + "\t\t飞机GPS经度   ===>\t[" + gps.getLon() + "]\t\t飞机GPS纬度 ===>\t[" + gps.getLat() + "]\t\t距起飞点高度 ===>\t[" + gps.getAltitude() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t距起飞点距离   ===>[" + gps.getDistance() + "]\t\t水平速度 ===>[" + gps.gethSpeed() + "]\t\t垂直速度 ===>[" + gps.getvSpeed() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t激光传感器J ===>[" + gps.getLaserJ() + "]\t\t激光传感器D ===>\t[" + gps.getLaserD() + "]\t\t激光传感器T ===>\t[" + gps.getLaserT() + "]\n\n";
				str4 = nameFormat.format(System.currentTimeMillis()) + "\t\t飞机GPS经度   ===>\t[" + gps.getLon() + "]\t\t飞机GPS纬度 ===>\t[" + gps.getLat() + "]\t\t距起飞点高度 ===>\t[" + gps.getAltitude() + "]\n"
					+ nameFormat.format(System.currentTimeMillis()) + "\t\t距起飞点距离   ===>[" + gps.getDistance() + "]\t\t水平速度 ===>[" + gps.gethSpeed() + "]\t\t垂直速度 ===>[" + gps.getvSpeed() + "]\n";
			}

			LaserJTx.setText(gps.getLaserJ() + "m");

			LaserJTx.setText(String.format("J:%sm", gps.getLaserJ()));
			LaserDTx.setText(String.format("D:%sm", gps.getLaserD()));
			LaserTTx.setText(String.format("T:%sm", gps.getLaserT()));
			if ((gps.getLaserJ() > 0) && isGear) {
				isGear = false;
				fenceOverSpeedl.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						fenceOverSpeedl.setVisibility(View.GONE);
					}
				}, 2000);
			}

			// A log file is named on the first fix after unlock. A short block goes to the fly log
			// only after moving at least 0.5 (as measured by lxGps.Distance) from the last anchor,
			// which then moves. The full blocks are written on every message.
			if (gps.isGps() && (!"".equals(str) || !"".equals(str2))) {
				if (!isFrist) {
					isFrist = true;
					Loglat = gps.getLat();
					Loglon = gps.getLon();
					Flypath = timeFormat.format(System.currentTimeMillis()) + "XM.txt";
				} else {
					lxGps.lxLoc mOldLoc = new lxGps.lxLoc(Loglat, Loglon);
					lxGps.lxLoc mNewLoc = new lxGps.lxLoc(gps.getLat(), gps.getLon());
					double gpsRadius = lxGps.Distance(mOldLoc, mNewLoc);
					if (gpsRadius >= 0.5) {
						//保存信息
						Loglat = glat;
						Loglon = glon;
						isok = true;
						gpsDataBean.setData(str3, str4);
						LgFile.getFlyLog(ActStPlay.this, gpsDataBean, Flypath);
					}
				}

				gpsDataBean.setData(str, str2);
				LgFile.getLogBean(ActStPlay.this, gpsDataBean, Flypath);
				Log.d("ActStPlay", "GPS写入文件内容");
			}

			// Locking resets the anchor, so the next flight gets a new file name.
			if (lock) {
				isFrist = false;
				isok = false;
			}

			Fence_warn(altitude);
			// The GPS-ready clip plays once, requiring fix mode 1 and at least 5 satellites.
			if ((gps.getFixMode() == 1) && isGps && numSV >= 5 && ActMain.startEnterGpsPalyer != null) {
				Log.d("ActStPlay", "GPS初始化成功");
				isGps = false;
				ActMain.startEnterGpsPalyer.setLooping(false);
				ActMain.startEnterGpsPalyer.start();
				ActMain.startEnterGpsPalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						ActMain.startEnterGpsPalyer.stop();
					}
				});
			}

			if (maxMileage < distance) {
				maxMileage = distance;
			}

			if (mRule.mGpsInFo.getFlight_mode() != 2) {
				mMapUtil.moveCameraAir();
			}

			if (maxSpeed < hSpeedm) {
				maxSpeed = hSpeedm;
			}

			// isTakeOff ensures the totals are added once per flight. While locked, the data is
			// saved on every message; while unlocked, the saved flight data is cleared.
			if (islock) {
				if (isTakeOff) {
					lgApplication.flyTotalNum++;
					lgApplication.totalMileage += maxMileage;
					isTakeOff = false;
				}
				saveFlyDatas();
				SPUtils.put(ActStPlay.this, "dataBean", lgApplication.getFlyDateBean());
			} else {
				isTakeOff = true;
				lgApplication.stopFlyTime = 0;
				lgApplication.startFlyTime = 0;
				lgApplication.setFlyDateBean(null);
			}

			// geoFlag only counts once it is seen more than 1 s after enterTs. After that, its
			// falling edge marks the calibration as finished and stamps GoTs.
			if (geoFlag && (now - enterTs) > 1000) {
				isGeoFlag = true;
			}

			if (isGeoFlag && !geoFlag) {
				if (firstgeo) {
					corl.setVisibility(View.GONE);
				}
				isGeoFlag = false;
				UpdateGeo = 0;
				cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.GeoCheck_set_ok));
				GoTs = now;

			}
			Log.d("ActMain", "罗盘校准" + gps.isCalX() + "  " + isCalX + "   " + gps.isCalY() + "  " + isCalY);
			// The X prompt is shown once, then the Y prompt. X clear with Y set re-arms both, but
			// only while start is true.
			if (gps.isCalX() && isCalX) {
				isCalX = false;
				cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_HorizontalRotateDrone));
			} else if (gps.isCalY() && isCalY) {
				isCalFlag = true;
				isCalY = false;
				corl.pause();
				corl.Jiaozhun1();
				if (isOrientation) {
					corl.Showimg2();
				}
				cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.set_tip_VerticalRotateDrone));
			} else if (!gps.isCalX() && gps.isCalY()) {
				if (start) {
					start = false;
					isCalX = true;
					isCalY = true;
				}
			}
			// On the first completed gyro check the geo step follows. On later checks the view is
			// just closed.
			if (gps.isGyoCheckDone() && isCalFlag) {
				if (firstcheck) {
					firstcheck = false;
					check = false;
					isCalFlag = false;
					cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.GyoCheck_set_ok));
					corl.setGyotextShow();
					firstgeo = true;
				} else {
					check = false;
					isCalFlag = false;
					cybeRel.lgShowMsg(ActStPlay.this, getString(R.string.GyoCheck_set_ok));
					corl.setVisibility(View.GONE);
				}
			}

			// The yaw track is drawn only with at least 7 satellites.
			if (mHasGpsSingal && numSV >= 7) {
				yawView.setRadius((float) rDistance);
				yawView.setDYaw(yaw - mMapUtil.getBearing());
				yawView.setPYaw((float) getRAngle(mMapUtil.getBearing(), angle_yaw));
			}
			long UpdateGo = GoTs;
			// GoTs is never cleared here, so once 2 s have passed this runs on every later
			// message.
			if ((now - UpdateGo) > 2000 && UpdateGo > 0) {
				check = true;
				corl.setGeotext();
			}
			if (istakeroff) {
				if (landbool) {
					landbool = false;
				}
				if (!takeoffbool) {
					takeoffbool = true;
				}
			}
			if (landing) {
				if (takeoffbool) {
					takeoffbool = false;
				}
				// The landing clip plays once until a takeoff resets landbool.
				if (!landbool && ActMain.landPalyer != null) {
					landbool = true;
					ActMain.landPalyer.setLooping(false);
					ActMain.landPalyer.start();
					ActMain.landPalyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							ActMain.landPalyer.stop();
						}
					});
				}
			}
			Log.e("ActStPlay","qqtime111111111");
			onSetTakeOffLandState(istakeroff, !lock);

			// Mode 1 is what the status log records as the return flag. homebool and
			// homeCancelbool make the start and cancel clips play once per transition.
			if (mRule.mGpsInFo.getFlight_mode() == 1) {
				homeTag = 1;
				if (homeCancelbool) {
					homeCancelbool = false;
				}
				if (!homebool & ActMain.returnStartPalyer != null) {
					homebool = true;
					ActMain.returnStartPalyer.setLooping(false);
					ActMain.returnStartPalyer.start();
				}
				HomeBtn.setSel((mRule.mGpsInFo.getFlight_mode() == 1));
			} else {
				homeTag = -1;
			}

			if ((mRule.mGpsInFo.getFlight_mode() != 1) && homebool) {
				if (homebool) {
					homebool = false;
				}
				if (!homeCancelbool && ActMain.cancelReturnPlayer != null) {
					homeCancelbool = true;
					ActMain.cancelReturnPlayer.setLooping(false);
					ActMain.cancelReturnPlayer.start();
				}
				HomeBtn.setSel((mRule.mGpsInFo.getFlight_mode() == 1));
			}
			onUpdateStatusBar();
			if (numSV > 0) {
				GpsNumImg.setState(1);
			}
			GpsNumTx.setText((numSV > 0) ? "" + numSV : "0");
			// 0 satellites shows red, 1 to 6 white, and 7 or more yellow.
			GpsNumTx.setTextColor((numSV > 0) ? ((numSV >= 7) ? 0xFFFFD802 : Color.WHITE) : Color.RED);


			// Below 500 gives state 2, 500 to 600 state 1, and above 600 state 0.
			GeoDtImg.setState(2);
			if ((magInterference >= 500) && (magInterference <= 600)) {
				GeoDtImg.setState(1);
			} else if (magInterference > 600) {
				GeoDtImg.setState(0);
			}
			GeoDtTx.setText("" + magInterference);
			// bat is in hundredths of a volt: 1180 shows "11.80 v" on batTx, while 420 gives 4.20,
			// which is below 6 and goes to controlTx.
			float v = ((float) bat) / 100F;
			String s2 = String.format("%.2f", v);

			if (v < 6) {
				controlTx.setText(String.format(" %s v", s2));
			} else {
				batTx.setText(String.format("%s v", s2));
			}
			onUpPower(power, lowPower, glon, glat);//电量刷新
			int control_value = 0;
			// Values below 0 or above 100 leave state 0.
			if (controlPower >= 0 && controlPower < 18) {
				control_value = 1;
			} else if (18 <= controlPower && controlPower <= 50) {
				control_value = 2;
			} else if (50 < controlPower && controlPower <= 75) {
				control_value = 3;
			} else if (75 < controlPower && controlPower <= 100) {
				control_value = 4;
			}
			controlIv.setState(control_value);
			// The cast truncates, so 1000.9 plays the 1 km clip and 999.9 does not. A reading that
			// jumps past an exact thousand plays nothing, and each message that stays on the same
			// thousand starts the clip again.
			switch ((int) distance) {
				case 1000:
					if (ActMain.overOneKiloPalyer != null) {
						ActMain.overOneKiloPalyer.setLooping(false);
						ActMain.overOneKiloPalyer.start();
					}
					break;
				case 2000:
					if (ActMain.Out2k != null) {
						ActMain.Out2k.setLooping(false);
						ActMain.Out2k.start();
					}
					break;
				case 3000:
					if (ActMain.Out3k != null) {
						ActMain.Out3k.setLooping(false);
						ActMain.Out3k.start();
					}
					break;
				case 4000:
					if (ActMain.Out4k != null) {
						ActMain.Out4k.setLooping(false);
						ActMain.Out4k.start();
					}
					break;
				case 5000:
					if (ActMain.Out5k != null) {
						ActMain.Out5k.setLooping(false);
						ActMain.Out5k.start();
					}
					break;
				case 6000:
					if (ActMain.Out6k != null) {
						ActMain.Out6k.setLooping(false);
						ActMain.Out6k.start();
					}
					break;
				case 7000:
					if (ActMain.Out7k != null) {
						ActMain.Out7k.setLooping(false);
						ActMain.Out7k.start();
					}
					break;
				case 8000:
					if (ActMain.Out8k != null) {
						ActMain.Out8k.setLooping(false);
						ActMain.Out8k.start();
					}
					break;
				case 9000:
					if (ActMain.Out9k != null) {
						ActMain.Out9k.setLooping(false);
						ActMain.Out9k.start();
					}
					break;
				case 10000:
					if (ActMain.Out10k != null) {
						ActMain.Out10k.setLooping(false);
						ActMain.Out10k.start();
					}
					break;
			}


			// Warns once per excursion; it re-arms only when both distance and altitude are back
			// inside the fence.
			if (distance >= fencDistance || altitude >= fenceAltidle) {
				if (isFenceMax == 0) {
					isFenceMax = -1;
					if (ActMain.maxDistancePlayer != null) {
						ActMain.maxDistancePlayer.setLooping(false);
						ActMain.maxDistancePlayer.start();
					}
				}
			} else {
				isFenceMax = 0;
			}

			if (altitude >= 120) {
				fenceOverHighFl.setVisibility(View.VISIBLE);
			} else {
				fenceOverHighFl.setVisibility(View.GONE);
			}

			// The largest threshold is tested first so the message names the highest band reached.
			if (distance >= 3000) {
				distanceOverOneKlioTx.setText("distance to reach 3km, please pay attention to wind speed barriers and fly cautiously");
				fenceDistanceOVeOnkiloFl.setVisibility(View.VISIBLE);
			} else if (distance >= 2000) {
				distanceOverOneKlioTx.setText("distance to reach 2km, please pay attention to wind speed barriers and fly cautiously");
				fenceDistanceOVeOnkiloFl.setVisibility(View.VISIBLE);
			} else if (distance >= 1000) {
				distanceOverOneKlioTx.setText("distance to reach 1km, please pay attention to wind speed barriers and fly cautiously");
				fenceDistanceOVeOnkiloFl.setVisibility(View.VISIBLE);
			} else {
				fenceDistanceOVeOnkiloFl.setVisibility(View.GONE);
			}
			// The horizontal speed source depends on getFlyversions.
			if (gps.getFlyversions() > 0) {
				onSetADText(distance, altitude, oHPm, hSpeedm,
				  gps.getLon(), gps.getLat());
			} else {
				onSetADText(distance, altitude, iHPm, hSpeedm,
				  gps.getLon(), gps.getLat());
			}


			// A screenshot is taken on the rising edge only.
			if (photo) {
				if (photoTag == 0) {
					photoTag = 1;
					onScreenShot();
				}
			} else {
				photoTag = 0;
			}

			// The recordTag and recTag latches act on the rising edge only. The phone records
			// locally only when the SD card is offline.
			if (isRec) {
				if (recordTag == 0) {
					recordTag = 1;
					PhotoRecMode.setSel(true);
				}
				if (!isRecStart) {
					if (recTag != -1) {
						PhotoRecMode.setSel(true);
						isRecStart = true;
						isRecFlag = true;
						recTag = -1;
						if (mPro.sdCarIsOnline() == false) {
							String s;
							// From API 29 the app-specific movies directory is used.
							if (Build.VERSION.SDK_INT < 29) {
								s = lgPro.getLCPath(ActStPlay.this);
							} else {
								s = getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/";
							}
							recStartDate = new Date();
							mRecPath = s + dateTimeFormat.format(recStartDate) + ".mp4";
							onAppStartRecord(mRecPath);
						}
					}
				}
			} else {
				// The falling edge stops the recording and re-arms recTag.
				if (isRecStart) {
					isRecStart = false;
					isRecFlag = false;
					onStopRecode();
					recTag = 0;

				}
				if (recordTag == 1) {
					recordTag = 0;
				}

				// In mode 4 this fires, then the next message takes the else branch and re-arms
				// it, so the line is applied on every second message while mode 4 lasts.
				if (isRootFlag && isAplyLineFlag) {
					mMapUtil.apenAircraftToLine();
					isAplyLineFlag = false;
				} else {
					isAplyLineFlag = true;
				}


				// Map position is updated only while not recording. Above 5 satellites the
				// position is drawn and cached; otherwise the cached one is redrawn, unless
				// nothing has been cached yet.
				if (mRule.mGpsInFo.getNumSV() > 5) {
					mMapUtil.setAircraftPhoneLine();
					mMapUtil.setAircraftLatLng(gps.getLat(), gps.getLon(), gps.getFence_Distance(), yaw);
					lLat = gps.getLat();
					lLon = gps.getLon();
					lFence = gps.getFence_Distance();
					lyaw = yaw;
					firstUp = false;
				} else {
					if (!firstUp) {
						mMapUtil.setAircraftLatLng(lLat, lLon, lFence, lyaw);
					}
				}
			}
			Log.e("ActStPlay","ENDtime111111111");
		}

		@Override
		public void onRecord(byte msgRead) {
		}

		@Override
		public void onPhoto(byte msgRead) {
		}

		@Override
		public void onWiFiCnl(byte msgRead) {
		}

	};
	private boolean RequstRecess = false;
	private lgYawTrackView yawView;
	private int mult = 15;
	private CorView corl;
	private final lxSMRule mRule = new lxSMRule();
	private static lgPro mPro = lxSigPro.getLogicInstance();
	private belbeNorUtil mMapUtil = belbeNorUtil.getInstance();
	private LowreturnView lowreturnview;
	/**
	 * Static fields keep their values across screen instances.
	 */
	private static int isFenceMax = 0;
	private boolean isRecFlag = false;
	private int recordTag = 0;
	private int photoTag = 0;
	private boolean isGear = true;
	private boolean isGps = true;
	private static boolean takeoffbool = false;
	private static boolean landbool = false;
	private static boolean homebool = false;
	private static boolean homeCancelbool = false;
	private long UpdateGeo = 0;
	private LatLng mlatLng = null;
	private float yaw = 0;
	public static boolean istakeroff;
	private float distance = 0;
	private Date recStartDate = null;
	private FlyLog mFlyLog = FlyLog.getInstance();
	private final FlyLog.RecInFo mFlyLogRecInFo = new FlyLog.RecInFo();
	private String Flypath = "";
	private String str = "", str2 = "", str3 = "", str4 = "";
	private int homeTag = -1;
	private int recTag = 0;
	private boolean isTakeOff = true;
	private boolean mHasGpsSingal = true;
	private boolean check = false;
	private long enterTs = 0;
	private final MyHandler mHandler = new MyHandler(this);
	private boolean firstUp = true;
	/**
	 * -1 marks that no position has been cached; firstUp guards its use.
	 */
	private float lyaw = -1;
	private float lFence = -1;
	private double lLat = -1, lLon = -1, flylat1, flylot1, oldflylat = -1, oldflylot = -1;
	private int mode = 0;
	private TextView controlTx;
	private TextView batTx;
	private lxTextImg controlIv;
	private boolean isRec;
	private int fenceAltidle;
	private int fencDistance;
	private float maxMileage;
	private float maxSpeed;
	private String mRecPath = null;
	private Handler handlercmd = new Handler();
	private boolean IsreturnSel, isrequestdelay;
	public static boolean isOrientation = false;
	private lxTextImg GeoDtImg;
	private TextView GeoDtTx;
	private lxTextImg GpsNumImg;
	private TextView GpsNumTx;
	private lxBtn HomeBtn;
	private TextView LaserDTx;
	private TextView LaserJTx;
	private TextView LaserTTx;
	private double Loglat;
	private double Loglon;
	private lxBtn PhotoRecMode;
	private TextView Speedmode;
	private DelayRecView delayrec;
	private TextView distanceOverOneKlioTx;
	private FilletFrameLayout fenceDistanceOVeOnkiloFl;
	private FilletFrameLayout fenceOverHighFl;
	private FilletFrameLayout fenceOverSpeedl;
	private boolean firstcheck;
	private boolean firstgeo;
	private GpsDataBean gpsDataBean;
	private boolean isCalFlag;
	private boolean isCalX;
	private boolean isCalY;
	private boolean isFrist;
	private boolean isGeoCheck;
	private boolean isGeoFlag;
	private boolean isHome;
	private boolean isRecStart;
	private boolean islock;
	private boolean isok;
	private lxBtn lock;
	private boolean start;
	private lxDialog mDialog = lxDialog.getInstance();
	private String[] lat = {"113.934811", "113.934554", "113.934806", "113.935176", "113.93561", "113.935798",
			"113.93494", "113.934033"};
	private String[] lon = {"22.560353", "22.560665", "22.560764", "22.560606", "22.56017", "22.561002", "22.561126",
			"22.560903"};
}
