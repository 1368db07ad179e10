// Stand-in for the maker's publicconfig library: the cashier-box config service run in process; it keeps
// each app's configs (file, name, note) by name, the files on this machine through the file-store client.
package com.brivitra.publicconfig.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

import com.brivitra.commons.oss.FastdfsUtils;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.publicconfig.response.ClientBoxConfigList;

public final class PublicConfigServer {

    private static final Map<String, Map<String, ClientBoxConfigList>> CONFIGS = new ConcurrentHashMap<>();

    private PublicConfigServer() {
    }

    private static Map<String, ClientBoxConfigList> of(String appId) {
        if (appId == null || appId.trim().isEmpty()) {
            throw new PolyGateway.Refused("appId is missing");
        }
        return CONFIGS.computeIfAbsent(appId, k -> new ConcurrentHashMap<>());
    }

    /** Stores the file as the app's config of that name (a new upload replaces the file). */
    public static synchronized ClientBoxConfigList upload(String appId, String name, String fileName, InputStream in) {
        if (name == null || name.trim().isEmpty() || in == null) {
            throw new PolyGateway.Refused("name and file are required");
        }
        String link;
        try {
            link = FastdfsUtils.uploadFile(IOUtils.toByteArray(in), fileName, null);
        } catch (IOException e) {
            throw new PolyGateway.Refused("cannot store file: " + e.getMessage());
        }
        ClientBoxConfigList config = of(appId).get(name);
        Date now = new Date();
        if (config == null) {
            config = new ClientBoxConfigList();
            config.setName(name);
            config.setCreateTime(now);
            of(appId).put(name, config);
        }
        config.setFileName(fileName);
        config.setLink(link);
        config.setPreviewLink("/" + link);
        config.setUpdateTime(now);
        return config;
    }

    public static synchronized void editNote(String appId, String name, String note) {
        ClientBoxConfigList config = of(appId).get(name);
        if (config == null) {
            throw new PolyGateway.Refused("config " + name + " does not exist");
        }
        config.setNote(note);
        config.setUpdateTime(new Date());
    }

    /** The app's configs whose name holds the given text (all when it is empty), newest first. */
    public static List<ClientBoxConfigList> list(String appId, String name) {
        List<ClientBoxConfigList> list = new ArrayList<>();
        for (ClientBoxConfigList config : of(appId).values()) {
            if (name == null || name.isEmpty() || config.getName().contains(name)) {
                list.add(config);
            }
        }
        list.sort((a, b) -> b.getUpdateTime().compareTo(a.getUpdateTime()));
        return list;
    }
}
