/*
 * Specializes GetResult so that its payload is a list of T.
 */
package com.vellanor.bean.base;

import java.util.List;

public class GetListResult<T> extends GetResult<List<T>> {

}
