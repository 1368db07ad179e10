/*
 * Declares the worker that carries out a goods import from an ImportFaceGoodsThreadCommand. It may
 * throw any checked Exception to its caller.
 */
package com.brivitra.merchant.goods.mvc.service;

import com.brivitra.merchant.goods.mvc.service.command.ImportFaceGoodsThreadCommand;

public interface ImportFaceGoodsThreadService {
    /**
     * 导入
     * @param command
     * @throws Exception
     */
    void doExecuteImport(ImportFaceGoodsThreadCommand command) throws Exception;
}
