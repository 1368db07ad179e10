// Stand-in for the maker's logsystem library: where the request records go.
package com.brivitra.logsystem;

import java.util.List;

public interface LogInfoStorage {

    void storage(LogInfo logInfo);

    void storage(List<LogInfo> logInfos);
}
