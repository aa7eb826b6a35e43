/*
 * Holds one file entry of an HttpForm: the local path to read, the filename sent and that part's
 * Content-Type, all fixed at construction.
 */
package com.test.http.ContentBody;

/**
 * HttpForm 中的文件项: 读取的本地文件, 发送的文件名, 该部分的 Content-Type
 */
public class HttpFile {
	private String filePath;
	private String name;
	private String type;

	public HttpFile(String filePath, String name, String type) {
		this.filePath=filePath;
		this.name=name;
		this.type=type;
	}
	public String getFilePath() {
		return filePath;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
}
