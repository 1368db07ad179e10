// Stand-in for the maker's statisticsquery library: asks the statistics service to copy orders into its index.
package com.brivitra.statisticsquery.web.controller.command;

public class SyncOrderDataCommand {
}
