/*
 * Exports a MarkBean to a project zip and imports one back as a new stored mark. Export writes the
 * bean's JSON, the result image and, if present, the source image under fixed entry names. Import
 * extracts into a fresh folder under the app's files, checks the two required entries, and
 * rewrites the bean's id, historyID, paths and sortNum before saving it through MarkBeanSqlUtil.
 * Both methods report through the listener, with a message on failure, and remove what they
 * created when they fail.
 */
package com.syvolin.xymarksize.Util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvolin.xymarksize.AD.MyApp;
import com.syvolin.xymarksize.AD.OnBasicListener;
import com.syvolin.xymarksize.Bean.SQL.MarkBean;
import com.syvolin.xymarksize.Bean.SQL.MarkBeanSqlUtil;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Project files (.mrss): a zip of mark.json (the MarkBean as JSON), result.png and src.<ext>.
 */
public class Zip4JUtils {
    private static final Zip4JUtils ourInstance = new Zip4JUtils();
    private static final String JSON = "mark.json";
    private static final String RESULT = "result.png";
    private static final String SRC = "src";

    public static Zip4JUtils getInstance() {
        return ourInstance;
    }

    private Zip4JUtils() {
    }

    public void exportFile(String folder, String name, MarkBean bean, OnBasicListener listener) {
        File out = new File(folder, name + ".mrss");
        try (ZipFile zipFile = new ZipFile(out)) {
            // An old file of that name is replaced, not appended to.
            if (out.exists() && !out.delete()) {
                throw new Exception("无法覆盖" + out.getPath());
            }
            // The JSON is written from memory as UTF-8, the same charset import reads it with.
            zipFile.addStream(new ByteArrayInputStream(new Gson().toJson(bean).getBytes("UTF-8")), params(JSON));
            // The result image is required: a missing result file throws, which deletes the
            // partial archive and reports failure.
            zipFile.addFile(new File(bean.getImgResultPath()), params(RESULT));
            String src = bean.getImgSrcPath();
            if (!TextUtils.isEmpty(src) && new File(src).exists()) {
                int dot = src.lastIndexOf('.');
                // The extension is kept only when the last dot comes after the last slash.
                // "/a/b.jpg" gives ".jpg", while "/a.b/c" gives "" because its dot lies in a
                // folder name.
                String ext = dot > src.lastIndexOf('/') ? src.substring(dot) : "";
                zipFile.addFile(new File(src), params(SRC + ext));
            }
            listener.result(true, out.getAbsolutePath());
        } catch (Exception e) {
            // Removes the half-written archive so a failed export leaves no broken file behind.
            out.delete();
            listener.result(false, "导出失败：" + e.getMessage());
        }
    }

    public void importFile(String path, OnBasicListener listener) {
        // Each import gets its own folder named by a fresh id, so it does not write into the files
        // of an earlier import.
        File dir = new File(MyApp.getContext().getFilesDir(), "import/" + TimeUtils.createID());
        // If that folder exists anyway, each retry uses another fresh id with the loop count
        // appended, e.g. id_1 and then id_2, until the name is free.
        for (int i = 1; dir.exists(); i++) {
            dir = new File(dir.getParentFile(), TimeUtils.createID() + "_" + i);
        }
        try (ZipFile zipFile = new ZipFile(path)) {
            if (!zipFile.isValidZipFile()) {
                throw new Exception("不是项目文件");
            }
            zipFile.extractAll(dir.getPath());
            File json = new File(dir, JSON);
            File result = new File(dir, RESULT);
            // The JSON and the result image must both be present, while the source image is
            // optional.
            if (!json.isFile() || !result.isFile()) {
                throw new Exception("不是项目文件");
            }
            MarkBean bean;
            try (Reader reader = new InputStreamReader(new FileInputStream(json), "UTF-8")) {
                bean = new Gson().fromJson(reader, MarkBean.class);
            }
            if (bean == null) {
                throw new Exception("项目数据为空");
            }
            String src = "";
            // Any extracted file whose name starts with "src" becomes the source path. If several
            // match, the last one listed wins; if none match, the path stays empty.
            for (File f : dir.listFiles()) {
                if (f.getName().startsWith(SRC)) {
                    src = f.getAbsolutePath();
                }
            }
            // Clearing the id makes the add insert a new row. A fresh historyID keeps the unique
            // column from replacing the mark the file came from.
            bean.setId(null);
            bean.setHistoryID(TimeUtils.createID());
            bean.setImgResultPath(result.getAbsolutePath());
            bean.setImgSrcPath(src);
            // sortNum equals the number of marks stored before this one is added, e.g. 3 stored
            // marks give 3.
            bean.setSortNum(MarkBeanSqlUtil.getInstance().searchAll().size());
            MarkBeanSqlUtil.getInstance().add(bean);
            listener.result(true, bean.getImgResultPath());
        } catch (Exception e) {
            // The extracted folder is removed recursively, so nothing half-imported stays in the
            // files folder.
            delete(dir);
            listener.result(false, "导入失败：" + e.getMessage());
        }
    }

    private ZipParameters params(String entryName) {
        ZipParameters parameters = new ZipParameters();
        parameters.setFileNameInZip(entryName);
        return parameters;
    }

    private void delete(File file) {
        // listFiles returns null for a plain file or a missing path, so those fall straight
        // through to the single delete.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }
}
