/*
 * Runs as an invisible step that obtains VPN consent, starts MyVpnService, and then hands
 * downloaded packages to the system installer. onCreate asks for VpnService consent. Once consent
 * is granted, or already held, onActivityResult reads the path and the two DownloadInfo extras
 * from the launching intent and installs each one. A file ending in vqs is treated as a data pack:
 * it is unzipped on a background thread and its APK is installed, with leftovers removed on
 * failure. For a package that is already installed, the MD5 of the installed signature is compared
 * with that of the downloaded APK, and a mismatch offers an uninstall instead. The isfirst flag
 * closes the activity the first time it resumes after being paused.
 */
package com.sydera.iphoneassess.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.sydera.download.DownloadInfo;
import com.sydera.iphoneassess.MyVpnService;
import com.sydera.iphoneassess.constant.Constant;
import com.sydera.iphoneassess.util.AppUtils;
import com.sydera.iphoneassess.util.DialogUtils;
import com.sydera.iphoneassess.util.FileUtils;
import com.sydera.iphoneassess.util.MD5;
import com.sydera.iphoneassess.util.OtherUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xutils.x;

/**
 * 应用安装
 */
public class InstallActivity extends Activity {

    /**
     * Plain APK path from the "path" extra; it is installed through the path-only overload, before
     * the two DownloadInfo extras.
     */
    private String path;
    /**
     * From the "d1" extra; installed last, through installApp, which does not check the signature
     * of an already-installed package.
     */
    private DownloadInfo downinfo1;
    /**
     * From the "d2" extra; installed through installApps, which does check the signature when the
     * package is already installed.
     */
    private DownloadInfo downInfo2;
    /**
     * Stays true until the first pause or until consent is granted; once it is false, the next
     * onResume finishes the activity, so returning from the consent or installer screen closes
     * this window.
     */
    private boolean isfirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shrinks the window to zero size so that only the consent dialog and the installer
        // screens are seen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = 0;
        lp.width = 0;
        getWindow().setAttributes(lp);
        install();
        Log.e("onCreate", "onCreate");
    }

    private void install() {
        // prepare returns null when the app already holds VPN consent; otherwise the returned
        // intent shows the system consent dialog, and the answer arrives in onActivityResult with
        // request code 0.
        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            startActivityForResult(intent, 0);
        } else {
            // Consent is already held, so the granted path runs directly with RESULT_OK and no
            // data.
            onActivityResult(0, RESULT_OK, null);
        }
    }

    @Override
    protected void onResume() {

        // The first resume after onCreate keeps the activity; any later one means the user came
        // back from another screen, so the activity closes.
        if (!isfirst) {
            finish();
        }
        Log.e("onResume", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        isfirst = false;
        Log.e("onPause", "onPause");
        super.onPause();
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        Log.e("onActivityResult", "onActivityResult");
        super.onActivityResult(request, result, data);
        // If consent is declined, nothing is installed and the activity stays until the next pause
        // and resume.
        if (result == RESULT_OK) {
            // Set here as well because no pause happens when consent was already held, so the
            // resume that follows the installer still closes the activity.
            isfirst = false;
            // The VPN service is started before any install intent is fired.
            Intent intent = new Intent(this, MyVpnService.class);
            startService(intent);
            downinfo1 = (DownloadInfo) getIntent().getSerializableExtra("d1");
            downInfo2 = (DownloadInfo) getIntent().getSerializableExtra("d2");
            path = getIntent().getStringExtra("path");
            // Installs run in this order: the raw path, then d2, then d1. Each start returns at
            // once, so several installer screens may stack.
            if (OtherUtils.isNotEmpty(path)) {
                installApps(path);
            }
            if (OtherUtils.isNotEmpty(downInfo2)) {
                installApps(downInfo2);
            }
            if (OtherUtils.isNotEmpty(downinfo1)) {
                installApp(downinfo1);
            }
        }
    }

    /**
     * 判断文件是否为普通APK（不是以vqs结尾的数据包）
     *
     * @param packName 文件路径
     * @return 为空或不以vqs结尾时返回true
     */
    public static boolean isFileApk(String packName) {
        // An empty path counts as an APK, so it takes the direct-install branch rather than the
        // pack branch.
        if (OtherUtils.isEmpty(packName)) {
            return true;
        } else if (packName.substring(packName.length() - 3).equals("vqs")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 安装vqs数据包：解压后安装其中的APK，失败时清理残留文件
     */
    public void installVqsPack(final Context context,
                               DownloadInfo downinfo) {
        try {
            // Non-APK entries go under FILE_SAVE_PATH, and the APK is written to
            // FILE_SAVE_PATH/VQS/DOWN/ under the pack's name; for example, .../game.vqs gives
            // .../VQS/DOWN/game.apk. unZip returns null when the pack holds no APK entry.
            String file = unZip(Constant.FILE_SAVE_PATH, downinfo.getFileSavePath(),
                    Constant.FILE_SAVE_PATH
                            + "/VQS/DOWN/");
            Log.e("file___", file);
            if (!OtherUtils.isEmpty(file)) {
                // The record is pointed at the extracted APK before the install intent is fired.
                downinfo.setFileSavePath(file);
                installApps(downinfo.getFileSavePath());
                // Success returns here and skips the cleanup below.
                return;
            }
        } catch (Exception e) {
            try {
                // When the unzip fails, this package's folders under Android/obb and Android/data
                // and the extracted APK path are handed to FileUtils for deletion.
                String obbFilePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Android/obb/";
                String dataFilePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/Android/data/";
                FileUtils.deleteApkFiles(obbFilePath + downinfo.getPackagename(),
                        downinfo.getPackagename());
                FileUtils.deleteApkFiles(dataFilePath + downinfo.getPackagename(),
                        downinfo.getPackagename());
                FileUtils.deleteFile(Constant.FILE_SAVE_PATH
                        + "/VQS/DOWN/" + "/" + downinfo.getPackagename()
                        + ".apk");
            } catch (Exception e1) {
                return;
            }
            return;
        }
        // Reached only when unZip produced no APK path; the same cleanup runs, so the extracted
        // files do not stay behind without an install.
        try {
            String obbFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Android/obb/";
            String dataFilePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Android/data/";
            FileUtils.deleteApkFiles(obbFilePath + downinfo.getPackagename(),
                    downinfo.getPackagename());
            FileUtils.deleteApkFiles(dataFilePath + downinfo.getPackagename(),
                    downinfo.getPackagename());
            FileUtils.deleteFile(Constant.FILE_SAVE_PATH
                    + "/VQS/DOWN/" + "/" + downinfo.getPackagename()
                    + ".apk");
        } catch (Exception e2) {

        }

    }

    /**
     * 解压压缩包
     *
     * @param Parent       解压到哪里
     * @param sZipPathFile 需要解压的文件
     * @param sDestPath    APK存放的目录
     * @return 解压出的APK路径
     * @throws Exception
     */
    public static String unZip(String Parent, String sZipPathFile,
                               String sDestPath) throws Exception {
        // Any empty argument returns null without opening the file.
        if (OtherUtils.isEmpty(Parent)
                || OtherUtils.isEmpty(sZipPathFile)
                || OtherUtils.isEmpty(sDestPath)) {
            return null;
        }
        String apkFile = null;
        ZipInputStream Zin;
        try {
            // A missing pack is rethrown so that installVqsPack runs its cleanup.
            Zin = new ZipInputStream(new FileInputStream(sZipPathFile));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            throw e1;
        }
        // Entry data is read through Bin, which wraps Zin; a read returns -1 at the end of the
        // current entry, so each copy loop stops at its entry's boundary.
        BufferedInputStream Bin = new BufferedInputStream(Zin);
        FileOutputStream Fout = null;
        BufferedOutputStream Bout = null;
        ZipEntry entry;
        try {
            while ((entry = Zin.getNextEntry()) != null) {
                try {

                    if (entry.isDirectory()) {
                        continue;
                    }

                    // 获得文件名
                    // 存放解压文件的出处
                    File outFilePath;
                    // The suffix is whatever follows the last dot; a name with no dot yields the
                    // whole name.
                    String suffix = entry.getName().substring(
                            entry.getName().lastIndexOf(".") + 1);
                    if (suffix.equalsIgnoreCase("apk")) {
                        // Every APK entry takes its name from the pack, not from the entry: the
                        // pack's last path segment minus its four-character extension, plus .apk.
                        // With several APK entries, each one overwrites the same file.
                        apkFile = sZipPathFile.substring(sZipPathFile.lastIndexOf("/") + 1,
                                sZipPathFile.length() - 4) + ".apk";
                        outFilePath = new File(sDestPath, apkFile);
                        // The returned path is built by string concatenation, so sDestPath needs a
                        // trailing separator; the caller passes one.
                        apkFile = sDestPath + apkFile;
                    } else {
                        // Other entries keep their in-archive path relative to Parent; any entry
                        // that resolves outside Parent, such as a name with ../ segments, is
                        // skipped.
                        outFilePath = new File(Parent, entry.getName());
                        if (!isInsideDir(new File(Parent), outFilePath)) {
                            continue;
                        }
                    }

                    // 已存在则删除，否则创建父目录
                    if (outFilePath.exists()) {
                        // An existing file is deleted and written again rather than appended to.
                        outFilePath.delete();
                    } else {
                        // Parent folders are created only when the file does not already exist,
                        // since an existing file implies they are there.
                        if (!outFilePath.getParentFile().exists()) {
                            outFilePath.getParentFile().mkdirs();
                        }
                    }
                    Fout = new FileOutputStream(outFilePath);
                    Bout = new BufferedOutputStream(Fout);
                    int len;
                    // The copy uses an 8 KB buffer.
                    byte[] buff = new byte[8192];

                    while ((len = Bin.read(buff)) != -1) {
                        Bout.write(buff, 0, len);
                    }
                    if (Bout != null) {
                        Bout.close();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    // 写了一半的文件不能交给安装：关闭它，把错误交给调用方清理
                    if (Bout != null) {
                        Bout.close();
                    }
                    throw e1;
                }
            }
        } finally {
            // Closing Bin also closes Zin, which it wraps; Zin is closed again below.
            if (Bin != null) {
                try {
                    Bin.close();
                } catch (IOException e) {
                    throw e;
                }
            }
            if (Zin != null) {
                try {
                    Zin.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
        // Null when the pack held no APK entry; otherwise the path of the APK written.
        return apkFile;
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve .. segments and symbolic links before the two paths are
        // compared.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps a sibling such as /base2 from matching /base.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }


    public void installApps(String path) {
        // Path-only install with no signature check. It is started from the application context,
        // which needs FLAG_ACTIVITY_NEW_TASK.
        Uri uri = Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        x.app().startActivity(intent);
    }

    public void installApps(final DownloadInfo appInfo) {

        // vqs packs are unpacked on a new thread because unZip does file I/O; the install intent
        // is then started from that thread.
        if (!isFileApk(appInfo.getFileSavePath())) {
            new Thread() {
                public void run() {
                    installVqsPack(x.app(), appInfo);
                }
            }.start();
            return;
        }
        // The signature check applies only when the package is already installed; a fresh install
        // goes straight to the installer.
        if (AppUtils.isAppInstall(x.app().getPackageManager(),
                appInfo.getPackagename())) {
            /**
             * 当应用程序存在时,检查签名是一致
             */
            if (!isSameSig(x.app().getPackageManager(), appInfo)) {
                // isSameSig also returns false when the label is empty or the file is missing, so
                // such a download of an installed app shows the uninstall prompt.
                showSign(appInfo);
                return;
            }
        }
        Uri uri = Uri.fromFile(new File(appInfo.getFileSavePath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        x.app().startActivity(intent);
    }

    /**
     * 显示需要先卸载原有应用的提示框
     */
    private static void showSign(final DownloadInfo app) {
        String content = "安装该软件需要先卸载原有的软件";
        DialogUtils.generalShow(x.app(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click only starts the uninstall; nothing installs after it, so the install
                // must be started again afterwards.
                uninstallApp(x.app(),
                        app.getPackagename());
            }
        }, null, "确定", "取消", content, false, false);
    }

    /**
     * 卸载
     */
    public static void uninstallApp(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DELETE");
        // The package: URI names the app for the system uninstall screen; NEW_TASK lets callers
        // pass an application context.
        intent.setData(Uri.parse("package:" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断安装的Apk与下载的是否一致
     *
     * @param pm
     * @return
     */
    public static boolean isSameSig(PackageManager pm, DownloadInfo info) {
        // Starts false, so any early return or failure below reports a mismatch.
        boolean isSame = false;
        if (!OtherUtils.isNotEmpty(info.getLabel())) {
            return isSame;
        }
        if (!FileUtils.isFileExists(info
                .getFileSavePath())) {
            return isSame;
        }
        try {
            String installedSignature = InstallActivity.querySignature(pm, info
                    .getPackagename());
            String apkSignature = InstallActivity.getApkSignature(info
                    .getFileSavePath());
            // Both sides are MD5 strings of the first signature; a null from getApkSignature
            // compares unequal.
            if (installedSignature.equals(apkSignature)) {
                isSame = true;
            }
        } catch (Exception e) {

        }
        return isSame;
    }

    /**
     * 已经安装，获取签名
     *
     * @param pm
     * @param packageName
     * @return
     */
    public static String querySignature(PackageManager pm, String packageName) {
        // Returns an empty string for a null manager, an empty name, a package that is not
        // installed, or any failure.
        if (pm == null || OtherUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo mPackageInfo = pm.getPackageInfo(packageName.trim(),
                    PackageManager.GET_SIGNATURES);
            if (mPackageInfo != null) {
                // Only the first signature is hashed: its chars form is turned into a String and
                // passed to MD5.md5sum, the same form getApkSignature produces, so the two results
                // are comparable.
                return MD5.md5sum(String.valueOf(mPackageInfo.signatures[0].toChars()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses the installed package's first signature and prints its certificate fields; it returns
     * nothing.
     */
    public static void getSignInfo(PackageManager manager, String pkgName) {
        try {
            PackageInfo info = manager.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            Signature sig = info.signatures[0];
            parseSignature(sig.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把内容检测出来
     *
     * @param signature 签名的数组
     */
    public static void parseSignature(byte[] signature) {
        try {
            // The signature bytes are decoded as an X.509 certificate; its algorithm, public key,
            // serial number and subject are written to standard output.
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature));
            /**获取pubkey**/
            String pubKey = cert.getPublicKey().toString();
            /**获取唯一标识**/
            String signNumber = cert.getSerialNumber().toString();
            System.out.println("signName:" + cert.getSigAlgName());
            System.out.println("pubKey:" + pubKey);
            System.out.println("signNumber:" + signNumber);
            System.out.println("subjectDN:"
                    + cert.getSubjectDN().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取未安装的Apk的签名
     *
     * @param apkPath
     * @return
     */
    public static String getApkSignature(String apkPath) {

        // PackageParser is a hidden framework class reached by reflection; its constructor and its
        // parsePackage signature differ above KITKAT, hence the two branches.
        String PATH_PackageParser = "android.content.pm.PackageParser";
        try {
            // 这是一个Package 解释器, 是隐藏的
            // 旧版本构造函数的参数只有一个, apk文件的路径
            Class<?> pkgParserCls = Class.forName(PATH_PackageParser);

            Class[] typeArgs = new Class[1];
            typeArgs[0] = String.class;
            Object[] valueArgs = new Object[1];
            valueArgs[0] = apkPath;
            Object pkgParser;
            // Above KITKAT the no-argument constructor is used; on KITKAT and below, the
            // constructor takes the APK path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                pkgParser = pkgParserCls.newInstance();
            } else {
                Constructor<?> constructor = pkgParserCls.getConstructor(typeArgs);
                pkgParser = constructor.newInstance(valueArgs);
            }

            // 这个是与显示有关的, 里面涉及到一些像素显示等等, 我们使用默认的情况

            DisplayMetrics metrics = new DisplayMetrics();
            // The metrics are passed only to the four-argument parsePackage of the older branch.
            metrics.setToDefaults();

            Object pkgParserPkg;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // 新版本使用 parsePackage(File, int) 解析 apk

                valueArgs = new Object[2];
                valueArgs[0] = new File(apkPath);
                valueArgs[1] = PackageManager.GET_SIGNATURES;

                typeArgs = new Class[2];
                typeArgs[0] = File.class;
                typeArgs[1] = int.class;

                // getDeclaredMethod and setAccessible are needed because parsePackage is not
                // public API.
                Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);

                pkgParser_parsePackageMtd.setAccessible(true);

                pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);
            } else {
                // <2> ******执行解释 apk*************************************
                typeArgs = new Class[4];
                typeArgs[0] = File.class;
                typeArgs[1] = String.class;
                typeArgs[2] = DisplayMetrics.class;
                typeArgs[3] = int.class;

                Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);
                pkgParser_parsePackageMtd.setAccessible(true);

                valueArgs = new Object[4];
                valueArgs[0] = new File(apkPath);
                valueArgs[1] = apkPath;
                valueArgs[2] = metrics;
                valueArgs[3] = PackageManager.GET_SIGNATURES;

                pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);
            }

            // <3> ******得到 签名.签名 是保存在 Package this is a class
            // android.content.pm.Package
            // 的 mSignatures field 上的**************************************
            // 所以我们要得到签名, 先得到 这个Package 的 mSignatures 字段
            typeArgs = new Class[2];
            typeArgs[0] = pkgParserPkg.getClass();
            typeArgs[1] = int.class;

            // collectCertificates gathers the parsed package's certificates into its mSignatures
            // field, which is read next.
            Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", typeArgs);
            valueArgs = new Object[2];
            valueArgs[0] = pkgParserPkg;
            valueArgs[1] = PackageManager.GET_SIGNATURES;
            pkgParser_collectCertificatesMtd.invoke(pkgParser, valueArgs);

            // <4> ***********得到签名 android.content.pm.Signature
            // 里面保存有 签名的数组.
            Field signaturesFld = pkgParserPkg.getClass().getDeclaredField("mSignatures");
            Signature[] signatures = (Signature[]) signaturesFld.get(pkgParserPkg);

            // Hashed the same way as in querySignature, so the two results can be compared.
            return MD5.md5sum(String.valueOf(signatures[0].toChars())); // 返回第一项签名
        } catch (Exception e) {

            e.printStackTrace();
            // 新系统上没有这些隐藏方法：改用公开的 getPackageArchiveInfo 读出签名
            PackageInfo archive = x.app().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive != null && archive.signatures != null) {
                return MD5.md5sum(String.valueOf(archive.signatures[0].toChars()));
            }
        }
        // Null when both routes fail; isSameSig then reports a mismatch.
        return null;
    }


    public void installApp(DownloadInfo downinfo) {
        // Handles packs the same way as installApps, but a plain APK is handed to the installer
        // with no signature check.
        if (!isFileApk(downinfo.getFileSavePath())) {
            new Thread() {
                public void run() {
                    installVqsPack(x.app(), downinfo);
                }
            }.start();
        } else {
            Uri uri = Uri.fromFile(new File(downinfo.getFileSavePath()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            x.app().startActivity(intent);
        }
    }

}
