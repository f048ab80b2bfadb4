/*
 * Receives whether an impression report got HTTP 200.
 */
package cn.domob.data;

interface ImpReportListener {
  void onReported(Boolean booleanException);
}
