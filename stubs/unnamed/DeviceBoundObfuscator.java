// Stands in for the Play licensing library's device-bound obfuscator (AESObfuscator): it keeps the
// salt, package name and device id that bind the stored licence answers to this device.
package unnamed;

public class DeviceBoundObfuscator {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public DeviceBoundObfuscator(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
