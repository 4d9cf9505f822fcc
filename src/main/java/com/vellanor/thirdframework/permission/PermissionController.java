package com.vellanor.thirdframework.permission;

import com.vellanor.thirdframework.permission.annotation.PermissionNeverAskAgain;
import com.vellanor.thirdframework.permission.annotation.PermissionRefuse;
import com.vellanor.thirdframework.permission.annotation.PermissionSucceed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 统一执行授权或拒绝权限后所对应的<b>PermissionSucceed</b>、<b>PermissionRefuse</b>、<b>PermissionNeverAskAgain</b>注解方法
 */
public class PermissionController {

	/**
	 * 执行被授权所对应的方法
	 */
	public static void executeSuccessMethod(Object activity, int requestCode) {
		// getMethods() returns only public methods, inherited ones included, so a private
		// annotated method is never found. Every method whose requestCode matches runs, in no
		// fixed order.
		Method[] methods = activity.getClass().getMethods();
		for (Method method : methods) {
			PermissionSucceed permissionSucceed = method.getAnnotation(PermissionSucceed.class);
			if (permissionSucceed != null && permissionSucceed.requestCode() == requestCode) {
				executeMethod(activity, method);
			}
		}
	}

	/**
	 * 执行拒绝授权所对应的方法
	 */
	public static void executeRefuseMethod(Object activity, int requestCode) {
		Method[] methods = activity.getClass().getMethods();
		for (Method method : methods) {
			PermissionRefuse permissionRefuse = method.getAnnotation(PermissionRefuse.class);
			if (permissionRefuse != null && permissionRefuse.requestCode() == requestCode) {
				executeMethod(activity, method);
			}
		}
	}

	/**
	 * 执行再也不询问所对应的方法
	 */
	public static void executeNeverAskAgainMethod(Object activity, int requestCode) {
		Method[] methods = activity.getClass().getMethods();
		for (Method method : methods) {
			PermissionNeverAskAgain permissionNeverAskAgain = method.getAnnotation(PermissionNeverAskAgain.class);
			if (permissionNeverAskAgain != null && permissionNeverAskAgain.requestCode() == requestCode) {
				executeMethod(activity, method);
			}
		}

	}

	/**
	 * 执行注解所对应的方法
	 */
	private static void executeMethod(Object activity, Method method) {
		try {
			if (!method.isAccessible()) {
				method.setAccessible(true);
			}
			// Invoked with no arguments, so an annotated method must take no parameters.
			method.invoke(activity);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

}
