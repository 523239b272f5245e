package com.jh.dependencyManage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Reaches optional components by name; each lookup or call gives null when the class or member is absent. */
public class DependencyManage {
	public static DependencyManage newInstance() {
		return new DependencyManage();
	}

	public Class<?> getClass(String className) {
		try {
			return Class.forName(className);
		} catch (Throwable e) {
			return null;
		}
	}

	public Constructor<?> getConstructor(String className, Class<?>... paramTypes) {
		try {
			return Class.forName(className).getConstructor(paramTypes);
		} catch (Throwable e) {
			return null;
		}
	}

	public Object getInstance(Constructor<?> constructor, Object... args) {
		try {
			return constructor.newInstance(args);
		} catch (Throwable e) {
			return null;
		}
	}

	public Method getMethod(String className, String methodName, Class<?>... paramTypes) {
		try {
			return Class.forName(className).getMethod(methodName, paramTypes);
		} catch (Throwable e) {
			return null;
		}
	}

	/** Calls the method on the target (a Class for a static method). */
	public Object execute(Object target, Method method, Object... args) {
		try {
			return method.invoke(target, args);
		} catch (Throwable e) {
			return null;
		}
	}
}
