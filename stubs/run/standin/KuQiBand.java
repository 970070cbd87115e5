/*
 * Stand-in for the fitness band, a BLE peripheral named "KuQi", under Robolectric's Bluetooth
 * shadows. While powered on it advertises once a second to every running LE scan of a phone whose
 * Bluetooth is on, accepts a GATT connection (service 0x1880, characteristic 0x2A80 with write and
 * notify, descriptor 0x2902) and answers each frame written to it with its reply frame, posted to
 * the main looper as a real band answers later. It keeps what it was set, and the step and sleep
 * records a run gives it, which it hands out one by one and forgets when told to clear.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class KuQiBand extends BluetoothGattCallback {
	private static final UUID SERVICE = UUID.fromString("00001880-0000-1000-8000-00805f9b34fb");
	private static final UUID CHARACTERISTIC = UUID.fromString("00002a80-0000-1000-8000-00805f9b34fb");
	private static final UUID DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final BluetoothDevice device;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable advertising = new Runnable() {
		@Override
		public void run() {
			// a phone whose Bluetooth is off hears no band
			if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
				for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(
						shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
					scan.onLeScan(device, -60, new byte[0]);
				}
			}
			mainHandler.postDelayed(this, 1000);
		}
	};
	private BluetoothGattCallback app;
	private BluetoothGatt gatt;
	private final List<byte[]> records = new ArrayList<byte[]>();

	/** Time set by the app: BCD YY MM DD hh mm ss, then the weekday 0 (Monday) to 6. */
	public byte[] time;
	/** The plan value set by the app, or -1. */
	public int plan = -1;
	public int sleepHour = -1;
	public int sleepMinute = -1;
	/** The drink reminder interval in seconds set by the app, or -1. */
	public int drinkInterval = -1;

	public KuQiBand(String address) {
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName("KuQi");
		shadowOf(device).setGattConnectionInterceptor(this::accept);
	}

	public String getAddress() {
		return device.getAddress();
	}

	public void powerOn() {
		mainHandler.removeCallbacks(advertising);
		mainHandler.post(advertising);
	}

	public void powerOff() {
		mainHandler.removeCallbacks(advertising);
	}

	/**
	 * One step entry: samples of {kcal, steps, metres}, one per 5 minutes from date ("yyyy-MM-dd")
	 * and time ("HH:mm").
	 */
	public void addSteps(String date, String time, int[][] samples) {
		records.add(marker(0xF3));
		records.add(timestamp(date, time));
		for (int[] sample : samples) {
			records.add(new byte[] { (byte) sample[0], (byte) (sample[0] >> 8), (byte) sample[1], (byte) (sample[1] >> 8),
					(byte) sample[2], (byte) (sample[2] >> 8), 0, 0 });
		}
	}

	/**
	 * One sleep entry: a status per 5 minutes from date and time (0 deep, 1 to 25 light, more
	 * awake).
	 */
	public void addSleep(String date, String time, int[] statuses) {
		records.add(marker(0xF4));
		records.add(timestamp(date, time));
		for (int status : statuses) {
			records.add(new byte[] { (byte) status, (byte) (status >> 8), 0, 0, 0, 0, 0, 0 });
		}
	}

	public int recordCount() {
		return records.size();
	}

	private static byte[] marker(int value) {
		byte[] record = new byte[8];
		Arrays.fill(record, (byte) value);
		return record;
	}

	private static byte[] timestamp(String date, String time) {
		String digits = date.substring(2).replace("-", "") + time.replace(":", "") + "00";
		byte[] record = new byte[8];
		for (int i = 0; i < 6; i++) {
			record[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return record;
	}

	private void accept(BluetoothGatt newGatt) {
		gatt = newGatt;
		app = shadowOf(newGatt).getGattCallback();
		shadowOf(newGatt).setGattCallback(this);
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		characteristic.addDescriptor(new BluetoothGattDescriptor(DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(characteristic);
		shadowOf(newGatt).addDiscoverableService(service);
		shadowOf(newGatt).allowCharacteristicNotification(characteristic);
		// The link comes up after connectGatt has returned, as on a phone.
		mainHandler.post(() -> shadowOf(newGatt).notifyConnection(device.getAddress()));
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
		app.onConnectionStateChange(g, status, newState);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status) {
		app.onServicesDiscovered(g, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
		app.onDescriptorWrite(g, descriptor, status);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
		app.onCharacteristicWrite(g, characteristic, status);
		final byte[] reply = answer(characteristic.getValue());
		if (reply == null) {
			return;
		}
		mainHandler.post(() -> {
			if (g == gatt && !shadowOf(g).isClosed()) {
				characteristic.setValue(reply);
				app.onCharacteristicChanged(g, characteristic, reply);
			}
		});
	}

	/**
	 * The reply to one frame: 0x68, the command with its top bit set, the payload length, the
	 * payload and a checksum; null for a frame the band does not know.
	 */
	private byte[] answer(byte[] frame) {
		switch (frame[1]) {
		case 0x03:
			time = Arrays.copyOfRange(frame, 3, 10);
			return reply(0x83, time);
		case 0x05:
			return reply(0x85, new byte[] { (byte) records.size(), (byte) (records.size() >> 8) });
		case 0x06:
			return reply(0x86, records.get(((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF)));
		case 0x07:
			records.clear();
			return reply(0x87, new byte[0]);
		case 0x08:
			plan = ((frame[4] & 0xFF) << 8) | (frame[5] & 0xFF);
			return reply(0x88, new byte[0]);
		case 0x0C:
			sleepHour = frame[3];
			sleepMinute = frame[4];
			return reply(0x8C, new byte[0]);
		case 0x0D:
			drinkInterval = ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF);
			return reply(0x8D, new byte[0]);
		default:
			return null;
		}
	}

	private static byte[] reply(int command, byte[] payload) {
		byte[] frame = new byte[payload.length + 4];
		frame[0] = 0x68;
		frame[1] = (byte) command;
		frame[2] = (byte) payload.length;
		System.arraycopy(payload, 0, frame, 3, payload.length);
		int sum = 0;
		for (int i = 0; i < frame.length - 1; i++) {
			sum += frame[i];
		}
		frame[frame.length - 1] = (byte) (sum ^ 0xFF);
		return frame;
	}
}
