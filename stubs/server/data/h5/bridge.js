// Shared script of the H5 pages: shows who the page was opened for and wires the buttons to the app's JS bridge.
function q(k) { var m = location.search.match(new RegExp('[?&]' + k + '=([^&]*)')); return m ? decodeURIComponent(m[1]) : ''; }
var app = window.JsBridge;
document.getElementById('user').textContent = q('userId') ? '用户 ' + (q('nick') || q('userId')) : '未登录';
document.getElementById('version').textContent = app ? '版本 ' + app.getAppVersion() : '';
function act(msg) { if (!app) return; if (app.getUserAccessToken() === q('token') && q('token')) app.showToast(msg); else app.showToast('请先登录'); }
function closePage() { if (app) app.finish(); else history.back(); }
