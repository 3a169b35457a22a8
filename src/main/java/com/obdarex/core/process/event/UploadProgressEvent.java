/*
 * Reports one file upload: a State, the file path and name, a url, an error code, a progress value
 * and a message. The message type comes from the constructor, so one class can carry more than one
 * type. Each field keeps its default until its setter runs.
 */
package com.obdarex.core.process.event;

public class UploadProgressEvent extends ResponseEntity {
	private State state;
	private String filePath;
	private String fileName;
	private String url;
	private int errorCode;
	private double progress;
	private String message;

	public UploadProgressEvent(int msgType) {
		super(msgType);
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * progress can be written but has no getter in this class, so it cannot be read back from
	 * here.
	 */
	public void setProgress(double progress) {
		this.progress = progress;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The three states; state itself stays null until setState runs, so readers must handle null.
	 */
	public enum State {
		Progress, Finished, Failed
	}

}
