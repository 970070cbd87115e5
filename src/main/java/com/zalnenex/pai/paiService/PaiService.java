/*
 * Bluetooth LE service that scans for devices, connects over GATT and exchanges short command
 * frames through one characteristic. Public methods build a frame and write it, while replies
 * handed to parseResponse are decoded and posted as Messages to the static handler set with
 * setHandler. Every outgoing frame is 0x68, a command byte, a byte equal to the payload length,
 * the payload, and a checksum: the low 8 bits of the sum of all earlier bytes, XORed with 0xFF.
 * Call order matters: initialize before scanning or connecting, connect before any send, and
 * setHandler before any reply or scan result. A history sync starts with requestDataCount, which
 * resets the shared parsing state; the count reply then drives requestNextData one record per
 * reply until every record is read and the collected run and sleep entries are posted as JSON.
 */
package com.zalnenex.pai.paiService;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: PaiService 
* @Description: 蓝牙连接服务
*/
@SuppressLint("NewApi")
public class PaiService extends Service {
	
	/**
	 * Static, so one GATT connection is shared by every instance; sendBytes and
	 * enableNotifications need it non-null, which means connect has run.
	 */
	public static BluetoothGatt bluetoothGatt;	// 连接的GATT
	/**
	 * Address of the last connection attempt; connect clears it on entry and sets it once
	 * connectGatt has been called.
	 */
	public String deviceAddress;
	/**
	 * Device passed to each requestNextData call made while parsing replies.
	 */
	static BluetoothDevice connectedDevice;
	
	/**
	 * The same service and characteristic are used both to write command frames and for
	 * notifications; the descriptor is the standard client characteristic configuration descriptor
	 * that enableNotifications writes.
	 */
	private static final UUID serviceUuid = UUID.fromString("00001880-0000-1000-8000-00805f9b34fb"); // GATT Service UUID
	private static final UUID characteristicUuid = UUID
			.fromString("00002a80-0000-1000-8000-00805f9b34fb"); // Characteristic UUID
	private static final UUID descriptorUuid = UUID
			.fromString("00002902-0000-1000-8000-00805f9b34fb"); // Descriptor UUID
	/**
	 * Static target of every Message this service posts, shared by all instances and set through
	 * setHandler.
	 */
	static Handler handler = null;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter = null;
	
	/**
	 * Both callbacks receive this service; each is created once per instance and reused for every
	 * scan and connection.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback = new ScanCallback(this);
	private BluetoothGattCallback gattCallback = new GattCallback(this);
	
	//解析状态
	private int parseState = 1;
	//数据类型
	private int dataMode = 1;
	//数据条数
	int dataCount = 0;
	/**
	 * runObject and sleepObject are the entries being filled. Each is appended to runDataArray or
	 * sleepDataArray only once it holds at least one data entry, so an entry with just a timestamp
	 * is dropped.
	 */
	JSONObject runObject;
	JSONArray runDataArray;
	JSONObject sleepObject;
	JSONArray sleepDataArray;
	//是否马上要切换数据条目，true表示切条
	private boolean pendingSwitch = false;
	/**
	 * Index that the next requestNextData call asks for. Since exactly one request is sent per
	 * reply, after each reply it also equals the number of record replies received.
	 */
	int requestIndex = 0;
	
	private final IBinder binder = new LocalBinder(this);

	void notifyDeviceFound(BluetoothDevice mDevice, byte[] scanRecord) {

		String deviceName;
		
		if (mDevice != null) {
			deviceName = mDevice.getName();
			// Only a device whose trimmed advertised name matches the fixed name is reported;
			// devices with no name or any other name are ignored. The device goes out as a
			// Parcelable under EXTRA_DEVICE in a message with what 204.
			if (deviceName != null && deviceName.trim().equals("KuQi")) {
				Bundle bundle = new Bundle();
				Message msg = Message.obtain(handler, 204);
				bundle.putParcelable(BluetoothDevice.EXTRA_DEVICE, mDevice);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}

	void parseResponse(byte[] paramArrayOfByte) throws JSONException {
		 System.out.println("数据长度：" + paramArrayOfByte.length);
		// Byte 1 selects the reply type and the payload starts at byte 3. Each branch returns
		// early when the frame is too short for the bytes it reads; for example, the -126 branch
		// reads up to index 5, so it needs 6 bytes.
		if (paramArrayOfByte.length < 2) {
			return;
		}
		 
		// Codes are compared as signed bytes. Most replies post a what equal to the code's low
		// four bits: -127 (0x81) posts 1 and -118 (0x8A) posts 10. The record reply posts 51 per
		// record and 6 when done, -115 posts 12, -116 posts 13, and unknown codes post nothing.
		if (paramArrayOfByte[1] == -127) {
			
			Message.obtain(handler, 1).sendToTarget();

		} else if (paramArrayOfByte[1] == -126) {
			if (paramArrayOfByte.length < 6) {
				return;
			}
			
			Message msg = Message.obtain(handler, 2);
			Bundle bundle = new Bundle();
			// The version joins bytes 4 and 5 as signed decimals; for example, bytes 1 and 3 give
			// "V1.3".
			bundle.putString("device_type",
					String.valueOf(paramArrayOfByte[3]));
			bundle.putString(
					"device_version",
					"V" + String.valueOf(paramArrayOfByte[4]) + "."
							+ String.valueOf(paramArrayOfByte[5]));
			msg.setData(bundle);
			msg.sendToTarget();

		} else if (paramArrayOfByte[1] == -125) {
			if (paramArrayOfByte.length < 10) {
				return;
			}
			
			// Bytes 3 to 8 hold the timestamp handed to BcdUtil; byte 9 is the weekday, shifted by
			// one so that 0 becomes "1".
			byte[] bTimestamp = new byte[6];

			for (int i = 0; i < 6; i++) {
				bTimestamp[i] = paramArrayOfByte[i + 3];
			}

			String sTimestamp = BcdUtil.bcdToDateTimeString(bTimestamp);
			String sWeekday = String.valueOf(paramArrayOfByte[9] + 1);

			Message msg = Message.obtain(handler, 3);
			Bundle bundle = new Bundle();
			bundle.putString("update_time", sTimestamp);
			bundle.putString("update_time_day_of_week", sWeekday);
			msg.setData(bundle);
			msg.sendToTarget();

		} else if (paramArrayOfByte[1] == -124) {
			if (paramArrayOfByte.length < 10) {
				return;
			}
			
			byte[] bTimestamp = new byte[6];

			for (int i = 0; i < 6; i++) {
				bTimestamp[i] = paramArrayOfByte[i + 3];
			}

			String sTimestamp = BcdUtil.bcdToDateTimeString(bTimestamp);
			String sWeekday = String.valueOf(paramArrayOfByte[9] + 1);

			// Decoded the same way as the -125 reply; only the what value, 4 instead of 3,
			// differs.
			Message msg = Message.obtain(handler, 4);
			Bundle bundle = new Bundle();
			bundle.putString("update_time", sTimestamp);
			bundle.putString("update_time_day_of_week", sWeekday);
			msg.setData(bundle);
			msg.sendToTarget();

		} else if (paramArrayOfByte[1] == -123) {
			if (paramArrayOfByte.length < 5) {
				return;
			}
			
			//不管发往设备多少条请求数据，首次回复的是数据总条数，后面跟着的才是实际数据
			if (dataCount == 0) {
				// Only the first count reply after requestDataCount is used, because dataCount is
				// reset there and becomes non-zero here; bytes 3 and 4 form the count.
				byte[] totalLength = new byte[2];
				totalLength[0] = paramArrayOfByte[3];
				totalLength[1] = paramArrayOfByte[4];
				dataCount = BcdUtil.readLittleEndianShort(totalLength);			

				// The count is posted even when it is zero; a zero count sends no record request,
				// so the sync stops here.
				Message msg = Message.obtain(handler, 5);
				Bundle bundle = new Bundle();
				bundle.putInt("get_data_count", dataCount);
				msg.setData(bundle);
				msg.sendToTarget();

				// 请求实际数据
				if (dataCount != 0) {
					// This first call sends index 0 and moves requestIndex to 1; every later
					// request comes from the record branch below, one per reply.
					requestNextData(connectedDevice);
				}
			}

		} else if (paramArrayOfByte[1] == -122) {
			// A record's eight bytes sit at indices 3 to 10, so 11 bytes are required.
			if (paramArrayOfByte.length < 11) {
				return;
			}
			
			//实际数据10字节
			// Replies received so far, this one included; the requests below move requestIndex on.
			int repliesReceived = requestIndex;
			// Progress is posted before parsing, so the handler receives it for marker records
			// too.
			Message msg = Message.obtain(handler, 51);
			Bundle bundle = new Bundle();
			
			//当前第几条数据，requestIndex从1开始，当前数据可减一
			bundle.putInt("get_current_count", requestIndex);
			msg.setData(bundle);
			msg.sendToTarget();
			
			//跳动计数
			if (((paramArrayOfByte[3]) & (0xff)) == (0xf3) && ((paramArrayOfByte[4]) & (0xff)) ==(0xf3) && ((paramArrayOfByte[5]) & (0xff)) ==(0xf3) && ((paramArrayOfByte[6]) & (0xff)) ==(0xf3) && ((paramArrayOfByte[7]) & (0xff)) ==(0xf3) && ((paramArrayOfByte[8]) & (0xff)) ==(0xf3) && ((paramArrayOfByte[9]) & (0xff)) ==(0xf3) && ((paramArrayOfByte[10]) & (0xff)) ==(0xf3)) {
				//就算后面还跟跳动数据，首先只可能跟的是正在切换到跳动的数据，所以pendingSwitch置false
				pendingSwitch = false;
				// A record whose eight bytes are all 0xF3 is a marker, not data. It closes any
				// open entry that has data, opens an empty run entry and expects a timestamp next.
				// Bytes are masked with 0xff because Java bytes are signed, and 0xF3 as a byte is
				// -13.
				dataMode = 1;
				parseState = 0;
				//切条，下一条实际数据是跑步数据
				if (runObject != null && runObject.has("data_run")) {
					runDataArray.put(runObject);
					runObject=null;
				}
				if (sleepObject != null && sleepObject.has("data_sleep")) {
					sleepDataArray.put(sleepObject);
					sleepObject = null;
				}
				runObject = new JSONObject();
				
				requestNextData(connectedDevice);
			} else if(((paramArrayOfByte[3]) & (0xff)) == (0xf4) && ((paramArrayOfByte[4]) & (0xff)) ==(0xf4) && ((paramArrayOfByte[5]) & (0xff)) ==(0xf4) && ((paramArrayOfByte[6]) & (0xff)) ==(0xf4) && ((paramArrayOfByte[7]) & (0xff)) ==(0xf4) && ((paramArrayOfByte[8]) & (0xff)) ==(0xf4) && ((paramArrayOfByte[9]) & (0xff)) ==(0xf4) && ((paramArrayOfByte[10]) & (0xff)) ==(0xf4)) {
				// An all-0xF4 marker does the same closing, then opens an empty sleep entry so
				// that sleep records follow.
				dataMode = 2;
				parseState = 0;
				//切条，下一条实际数据是睡眠数据
				if (runObject != null && runObject.has("data_run")) {
					runDataArray.put(runObject);
					runObject = null;
				}
				if (sleepObject != null && sleepObject.has("data_sleep")) {
					sleepDataArray.put(sleepObject);
					sleepObject = null;
				}
				sleepObject = new JSONObject();
				
				requestNextData(connectedDevice);
			} else if (((paramArrayOfByte[3]) & (0xff)) == (0xf5) && ((paramArrayOfByte[4]) & (0xff)) ==(0xf5) && ((paramArrayOfByte[5]) & (0xff)) ==(0xf5) && ((paramArrayOfByte[6]) & (0xff)) ==(0xf5) && ((paramArrayOfByte[7]) & (0xff)) ==(0xf5) && ((paramArrayOfByte[8]) & (0xff)) ==(0xf5) && ((paramArrayOfByte[9]) & (0xff)) ==(0xf5) && ((paramArrayOfByte[10]) & (0xff)) ==(0xf5)) {
				//这里的逻辑是这样的，通常从跑步条切到其他条，后面总会跟着睡眠开始时间的两个字节，但是为了避免万一，设置了pendingSwitch，确保假如跟的是跑步数据，不会作为睡眠开始时间保存
				pendingSwitch = true;
				// An all-0xF5 marker. In run mode, pendingSwitch is cleared at once, and a run
				// entry holding data is stored and replaced, so the next record becomes the new
				// entry's timestamp. In sleep mode, pendingSwitch stays true and the sleep branch
				// drops the next record.
				parseState = 0;
				//当前是跑步数据条时，保存当前条目并开始新条目
				if (dataMode == 1) {
					pendingSwitch = false;
					if (runObject != null && runObject.has("data_run")) {
						runDataArray.put(runObject);
						runObject = new JSONObject();
					}
				}
				requestNextData(connectedDevice);
			} else if (((paramArrayOfByte[3]) & (0xff)) == (0xf6) && ((paramArrayOfByte[4]) & (0xff)) ==(0xf6) && ((paramArrayOfByte[5]) & (0xff)) ==(0xf6) && ((paramArrayOfByte[6]) & (0xff)) ==(0xf6) && ((paramArrayOfByte[7]) & (0xff)) ==(0xf6) && ((paramArrayOfByte[8]) & (0xff)) ==(0xf6) && ((paramArrayOfByte[9]) & (0xff)) ==(0xf6) && ((paramArrayOfByte[10]) & (0xff)) ==(0xf6)) {
				//忽略
				parseState = 0;
				// An all-0xF6 marker only resets parseState. The next record is then read as a
				// timestamp for the entry already open, or dropped in sleep mode if pendingSwitch
				// is still set.
				requestNextData(connectedDevice);
			} else {
				// Any other record is data for the current mode: parseState 0 means a timestamp
				// and 1 means a data entry. A timestamp record sets parseState to 1, so every
				// record up to the next marker is an entry.
				switch (dataMode) {
				case 1:
					//跑步数据
					if (runObject != null) {
						// Type "0" marks run entries and "1" sleep entries in the JSON result; it
						// is re-put on each record with the same value.
						runObject.put("type", "0");
						
						if (parseState == 0) {
							//时间戳
							parseState = 1;
							
							// The six bytes at indices 3 to 8 go to BcdUtil.bcdToDateParts, and
							// elements 0 and 1 of its result become "date" and "time".
							byte[] timeByte = new byte[6];
							for (int i = 0; i < 6; i++) {
								timeByte[i] = paramArrayOfByte[i + 3];
							}
							
							String[] dateInfo = BcdUtil.bcdToDateParts(timeByte);
							runObject.put("date", dateInfo[0]);
							runObject.put("time", dateInfo[1]);
							requestNextData(connectedDevice);
						} else if (parseState == 1) {
							//距离、消耗、步数在这里
							byte[] dataByte = new byte[2];
							byte[] dataByte2 = new byte[2];
							byte[] dataByte3 = new byte[2];
							
							// Three two-byte fields, each read through readLittleEndianShort,
							// become one [distance, consumption, step] triple; bytes 9 and 10 are
							// not read.
							dataByte[0] = paramArrayOfByte[3];
							dataByte[1] = paramArrayOfByte[4];
							dataByte2[0] = paramArrayOfByte[5];
							dataByte2[1] = paramArrayOfByte[6];
							dataByte3[0] = paramArrayOfByte[7];
							dataByte3[1] = paramArrayOfByte[8];
							
							int distance = BcdUtil.readLittleEndianShort(dataByte);
							int consumption = BcdUtil.readLittleEndianShort(dataByte2);
							int step = BcdUtil.readLittleEndianShort(dataByte3);
							
							JSONArray array = new JSONArray();
							array.put(distance);
							array.put(consumption);
							array.put(step);
							
							// The first entry creates the data_run array and later ones append to
							// it, so entries stay in arrival order.
							if (runObject.has("data_run")) {
								JSONArray dataArray = runObject.getJSONArray("data_run");
								dataArray.put(array);
								runObject.put("data_run", dataArray);
							} else {
								JSONArray dataArray = new JSONArray();
								dataArray.put(array);
								runObject.put("data_run", dataArray);
							}
							
							requestNextData(connectedDevice);
						}
					} else {
						// Records arriving before the first 0xF3 marker land here, because
						// requestDataCount leaves runObject null. They are dropped, but the next
						// record is still requested so the sync keeps going.
						Log.d("PaiService", "runObject is null, getData(mDevice)");
						requestNextData(connectedDevice);
					}
					break;
				case 2:
					//睡眠数据
					if (sleepObject != null) {
						sleepObject.put("type", "1");
						
						if (parseState == 0) {
							
							// pendingSwitch is true here only after a 0xF5 marker seen in sleep
							// mode. That record is consumed without storing a timestamp, and later
							// records become statuses of the same sleepObject.
							if (!pendingSwitch) {
								//时间戳
								parseState = 1;
								
								byte[] timeByte = new byte[6];
								for (int i = 0; i < 6; i++) {
									timeByte[i] = paramArrayOfByte[i + 3];
								}
								
								String[] dateInfo = BcdUtil.bcdToDateParts(timeByte);
								sleepObject.put("date", dateInfo[0]);
								sleepObject.put("time", dateInfo[1]);
							} else {
								pendingSwitch = false;
								parseState=1;
							}
							
							requestNextData(connectedDevice);
						} else if (parseState == 1) {
							//状态在这里
							pendingSwitch = false;
							byte[] dataByte = new byte[2];
							
							// Only bytes 3 and 4 carry the sleep status; bytes 5 to 10 are
							// ignored.
							dataByte[0] = paramArrayOfByte[3];
							dataByte[1] = paramArrayOfByte[4];
							
							int status = BcdUtil.readLittleEndianShort(dataByte);
							
							if (sleepObject.has("data_sleep")) {
								JSONArray dataArray=sleepObject.getJSONArray("data_sleep");
								dataArray.put(status);
								sleepObject.put("data_sleep", dataArray);
							} else {
								JSONArray dataArray = new JSONArray();
								dataArray.put(status);
								sleepObject.put("data_sleep", dataArray);
							}
							
							requestNextData(connectedDevice);
						}
					} else {
						Log.d("PaiService", "sleepObject is null, getData(mDevice)");
						requestNextData(connectedDevice);
					}
					break;
				}
			}
			
			// Checked after every record, markers included: done once the reply to the last
			// request has come.
			if (repliesReceived >= dataCount) {
				//全部请求完毕，保存剩余条目并发送结果
				if (runObject != null && runObject.has("data_run")) {
					// By now requestIndex equals dataCount, so the requestNextData calls above
					// sent nothing and no further record replies are requested.
					runDataArray.put(runObject);
					runObject = null;
				}
				if (sleepObject != null && sleepObject.has("data_sleep")) {
					sleepDataArray.put(sleepObject);
					sleepObject = null;
				}
				
				// What 6 carries both lists as JSON strings. The run list is shaped like
				// [{"type":"0","date":...,"time":...,"data_run":[[distance,consumption,step],...]}],
				// and sleep entries hold a data_sleep status list instead.
				Message msg2 = Message.obtain(handler, 6);
				Bundle bundle2 = new Bundle();
				bundle2.putString("get_data_run", runDataArray.toString());
				bundle2.putString("get_data_sleep", sleepDataArray.toString());
				msg2.setData(bundle2);
				msg2.sendToTarget();
				Log.d("PaiServie", "data_run: " + runDataArray.toString());
				Log.d("PaiServie", "data_sleep: " + sleepDataArray.toString());
			}
		} else if (paramArrayOfByte[1] == -121) {
			
			Message.obtain(handler, 7)
					.sendToTarget();

		} else if (paramArrayOfByte[1] == -120) {
			
			Message.obtain(handler, 8)
					.sendToTarget();

		} else if (paramArrayOfByte[1] == -119) {
			if (paramArrayOfByte.length < 6) {
				return;
			}
			
			// The plan type is byte 3 as a signed value; the target comes from bytes 4 and 5.
			int planType = paramArrayOfByte[3];

			byte[] targetArray = new byte[2];
			targetArray[0] = paramArrayOfByte[4];
			targetArray[1] = paramArrayOfByte[5];
			int planTarget = BcdUtil.readLittleEndianShort(targetArray);

			Message msg = Message.obtain(handler, 9);
			Bundle bundle = new Bundle();
			bundle.putInt("get_plan_type", planType);
			bundle.putInt("get_plan_target", planTarget);
			msg.setData(bundle);
			msg.sendToTarget();

		} else if (paramArrayOfByte[1] == -118) {
			Message.obtain(handler, 10)
					.sendToTarget();

		} else if (paramArrayOfByte[1] == -117) {

			Message.obtain(handler, 11)
					.sendToTarget();

		} else if (paramArrayOfByte[1] == -115) {

			Message.obtain(handler, 12)
					.sendToTarget();

		} else if (paramArrayOfByte[1] == -116) {

			Message.obtain(handler, 13)
					.sendToTarget();

		}
	}

	/**
	 * 发送蓝牙请求
	 */
	@SuppressLint("NewApi")
	private void sendBytes(byte[] parambArrayOfByte, BluetoothDevice mDevice) 	{
		// Needs bluetoothGatt to be non-null, so connect must run first. If the service or
		// characteristic is not found, the frame is dropped without notice.
		BluetoothGattService localBluetoothGattService = bluetoothGatt.getService(serviceUuid);
		if (localBluetoothGattService != null) {
			BluetoothGattCharacteristic localBluetoothGattCharacteristic = 
					localBluetoothGattService.getCharacteristic(characteristicUuid);
			
			if (localBluetoothGattCharacteristic != null) {
				localBluetoothGattCharacteristic.setValue(parambArrayOfByte);
				bluetoothGatt.writeCharacteristic(localBluetoothGattCharacteristic);
			}
		}
	}

	@SuppressLint("NewApi")
	final void enableNotifications(BluetoothDevice mDevice) {
		// A missing service, characteristic or descriptor ends the method without effect.
		BluetoothGattService localBluetoothGattService = bluetoothGatt.getService(serviceUuid);
		if (localBluetoothGattService != null) {
			BluetoothGattCharacteristic localBluetoothGattCharacteristic = 
					localBluetoothGattService.getCharacteristic(characteristicUuid);
			
			if (localBluetoothGattCharacteristic != null) {
				// Both steps are needed: setCharacteristicNotification enables delivery on this
				// side only, while writing ENABLE_NOTIFICATION_VALUE to the configuration
				// descriptor asks the device to send notifications.
				bluetoothGatt.setCharacteristicNotification(localBluetoothGattCharacteristic, true);
				
				BluetoothGattDescriptor localBluetoothGattDescriptor = localBluetoothGattCharacteristic
						.getDescriptor(descriptorUuid);
				
				if (localBluetoothGattDescriptor != null) {
					localBluetoothGattDescriptor
							.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					
					bluetoothGatt.writeDescriptor(localBluetoothGattDescriptor);
				}
			}
		}
	}
	
	public void syncTime(BluetoothDevice mDevice) {
		
		// The frame is 0x68, command 0x03, payload length 7, six date-time bytes, a weekday byte
		// and the checksum: 11 bytes in all.
		byte[] bTimestamp = new byte[11];
		bTimestamp[0] = 0x68;
		bTimestamp[1] = 0x03;
		bTimestamp[2] = 7;
		
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		
		// A new GregorianCalendar uses the default time zone, so the device receives local time.
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);

		// The year is sent as an offset from 2000 (2024 becomes 24), and the month is made 1-based
		// because Calendar.MONTH starts at 0; each field then goes through BcdUtil.intToBcdChar.
		int year = calendar.get(Calendar.YEAR) - 2000;
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);

		bTimestamp[3] = (byte)BcdUtil.intToBcdChar(year);
		bTimestamp[4] = (byte)BcdUtil.intToBcdChar(month);
		bTimestamp[5] = (byte)BcdUtil.intToBcdChar(day);
		bTimestamp[6] = (byte)BcdUtil.intToBcdChar(hour);
		bTimestamp[7] = (byte)BcdUtil.intToBcdChar(minute);
		bTimestamp[8] = (byte)BcdUtil.intToBcdChar(second);
		// Calendar's DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 before
		// BcdUtil.toMondayBasedIndex turns it into byte 9.
		bTimestamp[9] = BcdUtil.toMondayBasedIndex(weekday);

		// Summing signed bytes still gives the right low 8 bits, and the XOR with 0xFF plus the
		// byte cast keep only those bits. The checksum is therefore (unsigned sum mod 256) ^ 0xFF.
		bTimestamp[10] = (byte)((bTimestamp[0] + bTimestamp[1]
				+ bTimestamp[2] + bTimestamp[3] + bTimestamp[4]
				+ bTimestamp[5] + bTimestamp[6] + bTimestamp[7]
				+ bTimestamp[8] + bTimestamp[9]) ^ 0xFF);
			
			sendBytes(bTimestamp,mDevice);
	}

	public void setGoal(BluetoothDevice mDevice, int stepGoal) {
		
		// The goal is split by shortToLittleEndianBytes, and its bytes go out as element 1 then
		// element 0 at positions 4 and 5; bytes 3 and 6 are fixed values.
		byte[] stepGoalBytes = BcdUtil.shortToLittleEndianBytes(stepGoal);

		byte[] sParamArrayOfByte = new byte[8];
				sParamArrayOfByte[0] = 0x68;
				sParamArrayOfByte[1] = (byte)0x08;
				sParamArrayOfByte[2] = 0x04;
				sParamArrayOfByte[3] = (byte)0x03;
				sParamArrayOfByte[4] = stepGoalBytes[1];
				sParamArrayOfByte[5] = stepGoalBytes[0];
				sParamArrayOfByte[6] = (byte)0x0A;
				sParamArrayOfByte[7] = (byte) ((sParamArrayOfByte[0] + sParamArrayOfByte[1]
						+ sParamArrayOfByte[2] + sParamArrayOfByte[3]
						+ sParamArrayOfByte[4] + sParamArrayOfByte[5]+ sParamArrayOfByte[6]) ^ 0xFF);
				
				sendBytes(sParamArrayOfByte,mDevice);
	}

	public void setSleepTime(BluetoothDevice mDevice, int hour, int minute) {
		byte[] sParamArrayOfByte = new byte[6];
			sParamArrayOfByte[0] = 0x68;
			sParamArrayOfByte[1] = 0x0C;
			sParamArrayOfByte[2] = 0x02;
			// Hour and minute each pass through BcdUtil.intToByte into bytes 3 and 4.
			sParamArrayOfByte[3] = BcdUtil.intToByte(hour);
			sParamArrayOfByte[4] = BcdUtil.intToByte(minute);
			sParamArrayOfByte[5] = (byte) ((sParamArrayOfByte[0] + sParamArrayOfByte[1]
					+ sParamArrayOfByte[2] + sParamArrayOfByte[3]
					+ sParamArrayOfByte[4]) ^ 0xFF);

		sendBytes(sParamArrayOfByte,mDevice);
	}

	public void setHandler(Handler handler) {
		// This writes the static field, so the handler set last, on any instance, receives every
		// message.
		PaiService.handler = handler;
	}

	@SuppressLint("NewApi")
	public void setScanning(boolean isScanning) {
		// Does nothing until initialize has found an adapter. Start and stop pass the same
		// scanCallback object, which stopLeScan needs to match the running scan.
		if(bluetoothAdapter!=null){
			if(isScanning){
				bluetoothAdapter.startLeScan(scanCallback);
			}else{
				bluetoothAdapter.stopLeScan(scanCallback);
			}
		}
	}

	public boolean initialize() {
		// 通过BluetoothManager得到一个BluetoothAdapter。
		if (bluetoothManager == null) {
			// The manager is fetched once and kept for later calls.
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e("info", "Unable to initialize BluetoothManager.");
				return false;
			}
		}
		// The adapter is looked up again on every call, even when the manager was cached.
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e("info", "Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * 连接蓝牙
	 */
	@SuppressLint("NewApi")
	public boolean connect(String address) {
		deviceAddress=null;
		if (bluetoothAdapter == null || address == null) {
			System.out.println("BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		// 根据连接的设备地址判断是否之前已经连接过。
		if (deviceAddress != null && address.equals(deviceAddress)&& bluetoothGatt != null) {
			System.out
					.println("Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				return true;
			} else {
				return false;
			}
		}
		// getRemoteDevice builds a device object straight from the address, without needing a
		// scan.
		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);//获取蓝牙设备
		if (device == null) {
			System.out.println("Device not found.  Unable to connect.");
			return false;
		}
		// 直接调用device.ConnectGatt连接到远程设备
		if (bluetoothGatt != null) {
			// Any earlier GATT client is closed before a new one is made, so only one connection
			// is held.
			close();
		}
		// With autoConnect set to true, the platform keeps trying in the background. connectGatt
		// returns at once and the outcome arrives through gattCallback, so returning true below
		// only means the attempt has started.
		bluetoothGatt = device.connectGatt(this, true, gattCallback);//连接设备
		Log.d("info", "Trying to create a new connection.");
		deviceAddress = address;
		return true;
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		// The static field is nulled after closing, so later sends and disconnects see no
		// connection.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}
	
	public void requestDataCount(BluetoothDevice mDevice) {
		// Each sync starts from an empty state.
		dataCount = 0;
		// With dataCount back at 0, parseResponse accepts the coming count reply, and requestIndex
		// 0 makes the first record request ask for index 0.
		requestIndex = 0;
		runObject = null;
		// Fresh result lists, so entries from an earlier sync are not posted again.
		runDataArray = new JSONArray();
		sleepObject = null;
		sleepDataArray = new JSONArray();
		parseState = 1;
		dataMode = 1;
		pendingSwitch = false;
		// The checksum here is 0x68 + 0x05 + 0x00 = 0x6D, and 0x6D ^ 0xFF = 0x92.
		byte[] sParamArrayOfByte = new byte[4];
			sParamArrayOfByte[0] = 0x68;
			sParamArrayOfByte[1] = 0x05;
			sParamArrayOfByte[2] = 0x00;
			sParamArrayOfByte[3] = (byte) ((sParamArrayOfByte[0] + sParamArrayOfByte[1]
					+ sParamArrayOfByte[2]) ^ 0xFF);

		sendBytes(sParamArrayOfByte,mDevice);
	}
	
	public void setAlarm(BluetoothDevice mDevice, int alarmStatus) {
		
		// alarmStatus is split the same way as the step goal in setGoal: element 1 then element 0
		// into bytes 3 and 4.
		byte[] alarmBytes = BcdUtil.shortToLittleEndianBytes(alarmStatus);
		
		byte[] sParamArrayOfByte = new byte[6];
			sParamArrayOfByte[0] = 0x68;
			sParamArrayOfByte[1] = 0x0D;
			sParamArrayOfByte[2] = 0x02;
			sParamArrayOfByte[3] = alarmBytes[1];
			sParamArrayOfByte[4] = alarmBytes[0];
			sParamArrayOfByte[5] = (byte) ((sParamArrayOfByte[0] + sParamArrayOfByte[1]
					+ sParamArrayOfByte[2] + sParamArrayOfByte[3]
					+ sParamArrayOfByte[4]) ^ 0xFF);
			
			sendBytes(sParamArrayOfByte,mDevice);
	}
	
	// 请求第requestIndex条数据，发送后序号加一
	public void requestNextData(BluetoothDevice mDevice) {
		
		// Once requestIndex reaches dataCount nothing is sent, which ends the chain of requests
		// made from parseResponse. For example, with dataCount 3, indexes 0, 1 and 2 go out, and
		// the third reply finds requestIndex at 3.
		if (requestIndex < dataCount) {
			byte[] dataBytes = BcdUtil
					.shortToLittleEndianBytes(requestIndex);

			byte[] sParamArrayOfByte = new byte[6];
			sParamArrayOfByte[0] = 0x68;
			sParamArrayOfByte[1] = 0x06;
			sParamArrayOfByte[2] = 0x02;
			sParamArrayOfByte[3] = dataBytes[1];
			sParamArrayOfByte[4] = dataBytes[0];
			sParamArrayOfByte[5] = (byte) ((sParamArrayOfByte[0]
					+ sParamArrayOfByte[1] + sParamArrayOfByte[2]
					+ sParamArrayOfByte[3] + sParamArrayOfByte[4]) ^ 0xFF);
			
			sendBytes(sParamArrayOfByte,mDevice);

			requestIndex++;
		}
	}
	
	public void requestDataClear(BluetoothDevice mDevice) {
		// The checksum here is 0x68 + 0x07 = 0x6F, and 0x6F ^ 0xFF = 0x90.
		byte[] sParamArrayOfByte = new byte[4];
			sParamArrayOfByte[0] = 0x68;
			sParamArrayOfByte[1] = 0x07;
			sParamArrayOfByte[2] = 0x00;
			sParamArrayOfByte[3] = (byte) ((sParamArrayOfByte[0] + sParamArrayOfByte[1]
					+ sParamArrayOfByte[2]) ^ 0xFF);

		sendBytes(sParamArrayOfByte,mDevice);
	}
	
	/**
	 * 断开与GATT 服务的连接
	 */
	@SuppressLint("NewApi")
	public void disconnect(BluetoothDevice mDevice) {
		// Does nothing without both an adapter and a connection. The disconnect is followed by
		// close, so the GATT object is released and connect has to create a new one.
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.disconnect();
		close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// disconnect after all the connections are unbound
		close();
		// Once the last client unbinds the GATT client is closed, so a client that binds again
		// must call connect again.
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
}
