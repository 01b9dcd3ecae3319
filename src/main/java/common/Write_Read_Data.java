/*
 * Stores the logged-in account as one serialized String of the form id|account| and rebuilds an
 * AccountSystem from it. WriteData_Start deletes the external-storage copy and writes the record
 * to the app's internal files directory, and ReadData_Start reads only that internal file. Reads
 * go through openStringInput, so only a plain String record is accepted. The password is never
 * written and reads back as the empty third field. Write errors are swallowed, and read errors
 * turn into a null result.
 */
package common;

import android.content.Context;
import android.os.Environment;

import entity.AccountSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * @description:保存文件-保存登录后的账号id和用户名（密码不保存，读出为空）
 */

public class Write_Read_Data {
    /**
     * External-storage folder used by saveResponseToSdcard; WriteData_Start deletes the file
     * inside it.
     */
    private static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/HongRenCameraNewTwo/";
    /**
     * The same MD5.getMD5Str name is used for the internal file in ReadData_Start and
     * WriteData_Start.
     */
    private static final String saveFileName = savePath + MD5.getMD5Str("HongRenCamera");

    /**
     * 读取操作
     */
    public static AccountSystem ReadData_Start(Context context) {
        AccountSystem accountSystem = null;
        //获取到手机的缓存文件和相关的路径
        String saveCacheDirFileName = context.getFilesDir() + File.separator + MD5.getMD5Str("HongRenCamera");
        if (new File(saveCacheDirFileName).exists()) {
            accountSystem = getResponseFromphonememory(saveCacheDirFileName);
        }
        return accountSystem;
    }

    /**
     * 保持数据操作
     */
    public static void WriteData_Start(Context context, AccountSystem accountSystem) {
        String saveCacheDirFileName = context.getFilesDir() + File.separator + MD5.getMD5Str("HongRenCamera");
        // The external copy is removed first, so afterwards the record exists only in the internal
        // files directory.
        if (new File(saveFileName).exists()) {
            new File(saveFileName).delete();
        }
        if (new File(saveCacheDirFileName).exists()) {
            new File(saveCacheDirFileName).delete();
            saveResponseTophonememory(accountSystem, saveCacheDirFileName);
        } else {
            saveResponseTophonememory(accountSystem, saveCacheDirFileName);
        }
    }

    /**
     * 读取数据
     *
     * @param saveCacheDirFileName 文件地址
     */
    public static AccountSystem getResponseFromSdcard(String saveCacheDirFileName) {
        AccountSystem accountSystem;
        File saveFile = new File(saveCacheDirFileName);
        if (saveFile.exists()) {
            // Any read or parse failure, such as a non-String record, a non-numeric id or fewer
            // than three fields, is caught, and the method then returns null.
            try (ObjectInputStream ois = openStringInput(saveFile)) {
                String saveInfo = (String) ois.readObject();
                // The -1 limit keeps the trailing empty field: "42|bob|" splits to ["42", "bob",
                // ""], so SaveInfos[2] exists and pwd becomes empty. Without the limit the array
                // has two entries and the index throws.
                String[] SaveInfos = saveInfo.split("\\|", -1);
                accountSystem = new AccountSystem();
                accountSystem.setAccountId(Integer.parseInt(SaveInfos[0]));
                accountSystem.setAccount(SaveInfos[1]);
                accountSystem.setPwd(SaveInfos[2]);
                return accountSystem;
            } catch (IOException | ClassNotFoundException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            }
        }
        return null;
    }

    /**
     * 读取手机内存中user数据
     *
     * @param saveCacheDirFileName 文件地址
     */
    public static AccountSystem getResponseFromphonememory(String saveCacheDirFileName) {
        AccountSystem accountSystem;
        File saveFile = new File(saveCacheDirFileName);
        if (saveFile.exists()) {
            try (ObjectInputStream ois = openStringInput(saveFile)) {
                String saveInfo = (String) ois.readObject();
                String[] SaveInfos = saveInfo.split("\\|", -1);
                accountSystem = new AccountSystem();
                accountSystem.setAccountId(Integer.parseInt(SaveInfos[0]));
                accountSystem.setAccount(SaveInfos[1]);
                accountSystem.setPwd(SaveInfos[2]);
                return accountSystem;
            } catch (IOException | ClassNotFoundException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
            }
        }
        return null;
    }

    /**
     * Serialization writes a String as a string record that needs no class lookup, so it still
     * reads. Any object, array, enum or proxy needs resolveClass or resolveProxyClass, fails with
     * InvalidClassException, and the callers catch that as an IOException.
     */
    private static ObjectInputStream openStringInput(File file) throws IOException {
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                throw new InvalidClassException(desc.getName(), "unexpected class");
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("proxy", "unexpected class");
            }
        };
    }

    /**
     * 保存当前的账号id和用户名（不含密码）
     *
     * @param accountSystem
     */
    public static void saveResponseToSdcard(AccountSystem accountSystem) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        //判断文件是否存在
        File file = new File(savePath);
        if (!file.exists()) {
            //如果文件夹不存在，则创建文件夹
            file.mkdir();
        }
        //现在进行对文件的存储
        File saveFile = new File(saveFileName);
        try {
            // The password is left out, giving for example "42|bob|". A null accountSystem throws
            // a NullPointerException, which is not caught here.
            String SaveInfo = accountSystem.getAccountId() + "|" + accountSystem.getAccount() + "|";
            fos = new FileOutputStream(saveFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(SaveInfo);
        } catch (IOException e) {
        } finally {
            // Closing oos also closes fos; fos is closed on its own for the case where the
            // ObjectOutputStream constructor failed after the file was opened.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes the same id|account| record as saveResponseToSdcard to the given path, replacing its
     * contents. IO errors are ignored.
     */
    public static void saveResponseTophonememory(AccountSystem accountSystem, final String saveCacheDirFileName) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        //现在进行对文件的存储
        File saveFile = new File(saveCacheDirFileName);
        try {
            String SaveInfo = accountSystem.getAccountId() + "|" + accountSystem.getAccount() + "|";
            fos = new FileOutputStream(saveFile);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(SaveInfo);
        } catch (IOException e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
